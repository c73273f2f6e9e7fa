package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.IntValue;
import com.caltania.persistance.GameState;
import com.caltania.windows.MessageBox;

import org.junit.Test;

/** Prices and their sign (coins vs shells) and the level from the score. */
public class StoreRulesTest extends GameTest {
    @Test
    public void pricesAndLevels() throws Exception {
        startGame();
        Scene scene = Scene.instance();
        GameState state = GameState.instance();

        // a positive price is paid in coins, a negative one in shells, each checked on its own
        assertTrue(scene.assertBuy(30));
        assertTrue(scene.assertBuy(-3));
        assertFalse(scene.assertBuy(-8));
        assertTrue(scene.assertBuy(400));
        assertFalse(scene.assertBuy(71));
        assertEquals(70, state.getCoins());
        assertEquals(7, state.getBucks());
        idle();
        assertTrue(text(window(MessageBox.class)).contains("Insufficient funds"));

        // catalogue prices: the Lionfish costs 15 shells, the Sea Anemone 5
        IntValue price = new IntValue();
        assertFalse(scene.assertBuyByObjID(105, price));
        assertEquals(-15, price.getValue());
        assertTrue(scene.assertBuyByObjID(133));
        assertEquals(2, state.getBucks());
        state.decreaseMoney(-2);
        state.decreaseMoney(70);
        assertEquals(0, state.getBucks());
        assertEquals(0, state.getCoins());

        // levels start at scores 0, 20, 60, 150, 300 and 600
        assertLevel(0, 20);
        state.increaseScore(19);
        assertLevel(0, 20);
        state.increaseScore(1);
        assertLevel(1, 60);
        state.increaseScore(579);
        assertLevel(4, 600);
        state.increaseScore(1);
        assertLevel(5, 600);
        state.increaseScore(400);
        assertLevel(5, 1000);
        assertEquals(5, state.getCurrentLevel());
    }

    private static void assertLevel(int level, int nextScore) {
        IntValue l = new IntValue();
        IntValue next = new IntValue();
        GameConfig.instance().getLevelFromScore(l, next);
        assertEquals(level, l.getValue());
        assertEquals(nextScore, next.getValue());
    }
}
