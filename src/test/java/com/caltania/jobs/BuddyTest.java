/*
 * Checks the buddy window from start to finish. The game starts, waits for the player's social id,
 * signs in a second user and opens that user from the leaderboards. The add-friend button must
 * toggle the friendship both ways. The view-tank button must load the friend's tank in friend
 * mode, where the main menu disables the store and friends buttons. Feeding a fish there must show
 * the fed message and then appear in the friend's server-side guest list.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.social.SocialManager;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScreenMainMenu;
import com.scoreloop.client.android.core.model.User;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;

/** The buddy window adds and removes a friend and shows the friend's tanks (friend mode). */
public class BuddyTest extends GameTest {
    @Test
    public void addRemoveAndViewTank() throws Exception {
        startGame();
        // The social id must be set before anything else, because the visit check at the end looks
        // for this exact id in the friend's guest list.
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        User bob = signInBob();
        ScoreloopBuddy buddy = buddyFromLeaderboards();
        assertTrue(text(buddy).contains("Bob"));

        click(buddy, R.id.btnAddFriend);
        assertTrue(SocialManager.instance().isBuddy(bob));
        assertTrue(text(buddy).contains("Remove Friend"));
        // The same button works both ways, so a second click removes the friendship and the label
        // goes back to Add Friend.
        click(buddy, R.id.btnAddFriend);
        assertFalse(SocialManager.instance().isBuddy(bob));
        assertTrue(text(buddy).contains("Add Friend"));

        click(buddy, R.id.btnViewTank);
        waitFor(() -> "Bob's tank".equals(Scene.instance().getCurrentTank().name));
        assertTrue(SocialManager.instance().isFriendTank());
        assertTrue(hud("btnReturnToHome").visible);
        // the tanks list shows Bob's tank: tapping its tile keeps it
        tap(hud("btnScrollTanks"));
        frames(40);
        // The first tile in the open tanks list belongs to the friend's tank, so tapping it must
        // leave the current tank as it was.
        tap(((Group) hud("tanksListPane")).getActors().get(0));
        assertEquals("Bob's tank", Scene.instance().getCurrentTank().name);
        tap(hud("btnScrollTanks"));
        frames(40);

        tap(hud("btnMainMenu"));
        ScreenMainMenu menu = window(ScreenMainMenu.class);
        // While a friend's tank is shown, the store and friends buttons stay disabled but Feed
        // still works.
        assertFalse(menu.findViewById(R.id.btnStore).isEnabled());
        assertFalse(menu.findViewById(R.id.btnFriends).isEnabled());
        click(menu, R.id.btnFeed);
        FishState fish = Scene.instance().getCurrentTank().getFish().get(0);
        Vector2 p = fish.getFish().mPosition;
        // The feed tap lands 40 px times fishSize to the left of the fish when mDirection is 0,
        // and to the right otherwise; y is flipped as 480 minus the scene y.
        tap(p.x + (fish.getFish().mDirection == 0 ? -40 : 40) * fish.fishSize, 480 - p.y);
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof MessageBox));
        assertTrue(text(window(MessageBox.class)).contains("Bob creatures are now fed!"));
        // the feeding is a visit to Bob's tank
        String visit = "<guest uid=\"" + GameState.instance().getSocialUserId() + "\"";
        // Polls until the guest entry appears, because the remote list may not hold the visit yet.
        waitFor(() -> visitsTo(bob).contains(visit));
        // The same visit entry must name the friend's tank by its database id.
        assertTrue(visitsTo(bob).contains("tank=\"" + Scene.instance().getCurrentTank().getDatabaseId() + "\" data=\"2\""));
    }

    /**
     * Fetches the raw guest list for the host's identifier; an IOException is rethrown unchecked
     * as an AssertionError, so a network failure fails the test and callers need no throws clause.
     */
    private static String visitsTo(User host) {
        try {
            return new String(new URL("https://api.aquarium.example/guests.aspx?command=guestRead&uid="
                    + host.getIdentifier()).openStream().readAllBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
