package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.inappbilling.util.Base64;
import com.caltania.persistance.DataHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.social.SocialManager;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.User;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/** Job 26: the buddy window adds and removes a friend and shows the friend's tanks (friend mode). */
public class BuddyTest extends GameTest {
    @Test
    public void addRemoveAndViewTank() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        // Bob plays on another device: his save has one tank with a goldfish
        DataHelper save = new DataHelper(game, "bob.s3db");
        TankState bobsTank = new TankState();
        bobsTank.name = "Bob's tank";
        save.saveTank(bobsTank);
        save.saveFish(new FishState(101), bobsTank.getDatabaseId());
        User bob = Client.signIn("Bob", 40.0,
                Map.of("aa", Base64.encode(Files.readAllBytes(game.getDatabasePath("bob.s3db").toPath()))));

        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnLeaderboards);
        ListView rows = window(ScoreloopLeaderboards.class).findViewById(R.id.scoresListView);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        idle();
        ScoreloopBuddy buddy = window(ScoreloopBuddy.class);
        assertTrue(text(buddy).contains("Bob"));

        click(buddy, R.id.btnAddFriend);
        assertTrue(SocialManager.instance().isBuddy(bob));
        assertTrue(text(buddy).contains("Remove Friend"));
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
        tap(((Group) hud("tanksListPane")).getActors().get(0));
        assertEquals("Bob's tank", Scene.instance().getCurrentTank().name);
        tap(hud("btnScrollTanks"));
        frames(40);

        tap(hud("btnMainMenu"));
        ScreenMainMenu menu = window(ScreenMainMenu.class);
        assertFalse(menu.findViewById(R.id.btnStore).isEnabled());
        assertFalse(menu.findViewById(R.id.btnFriends).isEnabled());
        click(menu, R.id.btnFeed);
        FishState fish = Scene.instance().getCurrentTank().getFish().get(0);
        Vector2 p = fish.getFish().mPosition;
        tap(p.x + (fish.getFish().mDirection == 0 ? -40 : 40) * fish.fishSize, 480 - p.y);
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof MessageBox));
        assertTrue(text(window(MessageBox.class)).contains("Bob creatures are now fed!"));
        // the feeding is a visit to Bob's tank
        String visit = "<guest uid=\"" + GameState.instance().getSocialUserId() + "\"";
        waitFor(() -> visitsTo(bob).contains(visit));
        assertTrue(visitsTo(bob).contains("tank=\"" + bobsTank.getDatabaseId() + "\" data=\"2\""));
    }

    private static String visitsTo(User host) {
        try {
            return new String(new URL("https://api.aquarium.example/guests.aspx?command=guestRead&uid="
                    + host.getIdentifier()).openStream().readAllBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
