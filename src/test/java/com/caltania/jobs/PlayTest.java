package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;

import org.junit.Test;

/** Play in the main menu pays coins and xp once every 3 hours, with a message either way. */
public class PlayTest extends GameTest {
    @Test
    public void playPaysOnceEveryThreeHours() throws Exception {
        startGame();
        assertTrue(play().contains("You have no living creatures in this tank."));

        buy(R.id.btnStoreCreatures, 20, 101, 400, 240);
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();
        assertTrue(play().contains("Your creatures are now happy! You have earned 1 coin and 1 xp."));
        assertEquals(coins + 1, GameState.instance().getCoins());
        assertEquals(score + 1, GameState.instance().getScore());

        assertTrue(play().contains("You can play with your creatures only once every 3 hours."));
        assertEquals(coins + 1, GameState.instance().getCoins());
    }

    /** Main menu, Play; returns the message shown after the animation and closes it. */
    private String play() throws Exception {
        menu(R.id.btnPlay);
        frames(70);
        return answer();
    }
}
