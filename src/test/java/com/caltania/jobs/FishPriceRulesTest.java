package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;

import org.junit.Test;

/** The price rules behind the fish window and sales: growth, hunger, the tank's mood, dolphin training. */
public class FishPriceRulesTest extends GameTest {
    @Test
    public void priceFollowsGrowthHungerMoodAndTraining() throws Exception {
        startGame();
        Scene.instance().getCurrentTank().mArrStatesToDraw.clear(); // a clean tank: mood 10 + 80
        assertEquals(90, Scene.instance().getCommonHappiness());

        FishState angel = new FishState(102); // adult price 120
        assertEquals(132, price(angel, 100, 0)); // mood over 80 adds (mood - 80)%
        assertEquals(66, price(angel, 50, 0)); // half grown, half price
        assertEquals(120, price(angel, 100, 65)); // hunger 65 leaves mood 63: no change
        assertEquals(86, price(angel, 100, 80)); // hunger 80 leaves mood 36: price x 0.72
        assertEquals(0, price(angel, 100, 100));

        FishState dolphin = new FishState(106); // adult price 1000
        dolphin.trainlevel = 2; // +20% a level
        assertEquals(1540, price(dolphin, 100, 0));
    }

    private static int price(FishState fs, int agePercents, int hungerPercents) {
        fs.agePercents = agePercents;
        fs.hungerPercents = hungerPercents;
        return fs.calculatePrice(null);
    }
}
