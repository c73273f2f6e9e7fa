/*
 * Opens Bob's tank through the leaderboards buddy window, then taps the HUD home button. It checks
 * that friend mode ends, the button hides itself and the current tank is the player's "New Tank"
 * again, also when that tank is picked from the tanks list.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.social.SocialManager;

import org.junit.Test;

/** Home brings the player back from a friend's tanks to his own. */
public class HomeTest extends GameTest {
    @Test
    public void homeFromFriendsTanks() throws Exception {
        startGame();
        signInBob();
        click(buddyFromLeaderboards(), R.id.btnViewTank);
        // Loading the friend's tank does not finish at once, and its name is the sign that it
        // arrived.
        waitFor(() -> "Bob's tank".equals(Scene.instance().getCurrentTank().name));
        idle();

        tap(hud("btnReturnToHome"));
        assertFalse(SocialManager.instance().isFriendTank());
        assertFalse(hud("btnReturnToHome").visible);
        assertEquals("New Tank", Scene.instance().getCurrentTank().name);
        // the tanks list shows the player's own tank again
        tap(hud("btnScrollTanks"));
        frames(40);
        tap(((Group) hud("tanksListPane")).getActors().get(0));
        assertEquals("New Tank", Scene.instance().getCurrentTank().name);
    }
}
