package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.inappbilling.util.Base64;
import com.caltania.persistance.DataHelper;
import com.caltania.persistance.TankState;
import com.caltania.social.SocialManager;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.model.Client;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/** Job 27: Home brings the player back from a friend's tanks to his own. */
public class HomeTest extends GameTest {
    @Test
    public void homeFromFriendsTanks() throws Exception {
        startGame();
        DataHelper save = new DataHelper(game, "bob.s3db");
        TankState bobsTank = new TankState();
        bobsTank.name = "Bob's tank";
        save.saveTank(bobsTank);
        Client.signIn("Bob", 40.0,
                Map.of("aa", Base64.encode(Files.readAllBytes(game.getDatabasePath("bob.s3db").toPath()))));
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnLeaderboards);
        ListView rows = window(ScoreloopLeaderboards.class).findViewById(R.id.scoresListView);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        idle();
        click(window(ScoreloopBuddy.class), R.id.btnViewTank);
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
