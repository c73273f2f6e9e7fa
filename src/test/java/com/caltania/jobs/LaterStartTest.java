package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.windows.MessageBox;

import java.net.URL;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** Job 1, later start: the visits friends made to the player's tank are read and credited. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaterStartTest extends GameTest {
    @Test
    public void a_firstStart() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        keepData();
        // a friend's game feeds the fish in this player's first tank
        new URL("https://api.aquarium.example/guests.aspx?command=guestAdd&uid=friend1&host_uid="
                + GameState.instance().getSocialUserId() + "&tank_fileName="
                + Scene.instance().getCurrentTank().getDatabaseId() + "&data=2&profit=7&score=3")
                .openStream().readAllBytes();
    }

    @Test
    @Config(instrumentedPackages = "restart")
    public void b_laterStartCreditsTheVisits() throws Exception {
        restoreData();
        startGame();
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof MessageBox));
        assertTrue(text(window(MessageBox.class)).contains("You have earned 7 coins and 3 xp through your friends visits."));
        assertEquals(507, GameState.instance().getCoins());
        assertEquals(3, GameState.instance().getScore());
    }
}
