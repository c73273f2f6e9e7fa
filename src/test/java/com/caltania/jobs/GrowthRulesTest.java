package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.TankState;

import java.util.Date;

import org.junit.Test;

/** Growth and hunger of a fish; hungry and dirt counts of a tank; play and instant-grow rules. */
public class GrowthRulesTest extends GameTest {
    private static Date ago(double hours) {
        return new Date(System.currentTimeMillis() - (long) (hours * 3600 * 1000));
    }

    @Test
    public void growthHungerAndPrice() throws Exception {
        startGame();
        TankState tank = Scene.instance().getCurrentTank();
        tank.mArrStatesToDraw.clear(); // a clean tank, no plants: mood 10 + 80
        // Red Angelfish: 2 hours to grow, sells for 120
        Scene.instance().buyFish(102, new Vector2(300, 240));
        Scene.instance().buyFish(102, new Vector2(500, 240));
        FishState fish = tank.getFish().get(0), other = tank.getFish().get(1);

        fish.creationtime = ago(1);
        fish.lastfeedtime = ago(6);
        other.lastfeedtime = ago(7);
        tank.recalculate();
        assertEquals(50, fish.agePercents);
        assertEquals(0.75f, fish.fishSize, 0.01f);
        assertEquals(3600, fish.timeLeftToBecomeAdult, 1);
        assertEquals(1, fish.getNumBucksForInstantGrow());
        assertEquals(50, fish.hungerPercents);
        assertTrue(fish.wantToEat);
        assertEquals(1, tank.getNumberOfHungryFish()); // above 50 only

        // hunger rises with the hours unfed (FishPriceRulesTest covers the price it sets)
        fish.lastfeedtime = ago(9);
        fish.recalculate();
        assertEquals(75, fish.hungerPercents);
        fish.lastfeedtime = ago(13);
        fish.recalculate();
        assertEquals(100, fish.hungerPercents);
        // grown: no shells to grow it
        fish.creationtime = ago(3);
        fish.recalculate();
        assertEquals(100, fish.agePercents);
        assertEquals(0, fish.getNumBucksForInstantGrow());

        // dead after 48 hours unfed: not hungry, nothing to grow
        other.lastfeedtime = ago(49);
        tank.recalculate();
        assertTrue(other.isDead());
        assertEquals(0, other.getNumBucksForInstantGrow());
        assertEquals(1, tank.getNumberOfHungryFish());

        // dirt starts an hour after a clean
        tank.lastcleantime = ago(0.5);
        assertEquals(0, tank.getNumberOfDirt());
        // play pays again only after 3 hours
        tank.lastlovetime = ago(2.98);
        assertFalse(tank.fishCanBeLoved());
        tank.lastlovetime = ago(3.02);
        assertTrue(tank.fishCanBeLoved());
    }
}
