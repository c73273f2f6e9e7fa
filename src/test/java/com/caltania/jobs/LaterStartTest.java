package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.windows.MessageBox;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** On a later start, the visits friends made to the player's tank are read and credited. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaterStartTest extends GameTest {
    @Test
    public void a_firstStart() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        keepData();
        // a friend's game feeds the fish in this player's first tank
        visit("friend1", Scene.instance().getCurrentTank().getDatabaseId(), 2, 7, 3);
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
