package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.helpers.IntValue;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.MasteryState;

import java.util.List;

import org.junit.Test;

/** Mastery steps: the sales per level by the fish's group, halved for shell fish, and the rewards. */
public class MasteryRulesTest extends GameTest {
    @Test
    public void masterySteps() throws Exception {
        startGame();
        IntValue next = new IntValue();
        IntValue xp = new IntValue();

        // Red Angelfish (Amateur, coins): levels at 3, 8 and 15 sold
        MasteryState red = Mastery.instance().get(102);
        int[] nextAt = {3, 8, 15, 15};
        for (int sold = 1; sold <= 16; sold++) {
            assertEquals(sold == 3 || sold == 8 || sold == 15, Mastery.instance().increaseMastery(102));
            int level = sold < 3 ? 0 : sold < 8 ? 1 : sold < 15 ? 2 : 3;
            assertEquals(level, red.getMasteryLevel());
            assertEquals(Math.min(sold, 15), red.getMasteryValue(next));
            assertEquals(nextAt[level], next.getValue());
        }
        assertEquals(List.of(102, 102, 102), Mastery.instance().getFishToShow());
        assertEquals(500, red.getCurrentReward(xp));
        assertEquals(50, xp.getValue());

        // Lionfish (Professional 5:10:20, shells): 2, 5, 10 sold; rewards in shells
        MasteryState lion = Mastery.instance().get(105);
        lion.setMasteryValue(4);
        assertEquals(1, lion.getMasteryLevel());
        lion.getMasteryValue(next);
        assertEquals(5, next.getValue());
        assertEquals(-1, lion.getCurrentReward(xp));
        assertEquals(10, xp.getValue());

        // dolphins: a level for each of the first 3 sold
        assertTrue(Mastery.instance().increaseMastery(106));
        assertEquals(1, Mastery.instance().getMasteryLevel(106));
    }
}
