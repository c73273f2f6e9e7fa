/*
 * Checks the food brick across two starts that run in name order and share saved data. The first
 * start buys a fish and a brick, then backdates both so the brick is inside and then outside its
 * two days. It checks hunger after each recalculation, feeds the fish and keeps the data. The
 * second start restores the data and expects no brick and a still-fed fish.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.PlantState;
import com.caltania.persistance.TankState;

import java.util.Date;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** A food brick (2 days) keeps the tank's fish fed while it lasts; once expired it is gone for good. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FoodBrickTest extends GameTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void a_brickFeedsForItsDays() throws Exception {
        startGame();
        TankState tank = Scene.instance().getCurrentTank();
        Scene.instance().buyFish(101, new Vector2(400, 240));
        // The brick is bought as a plant, so it is found through getPlants.
        Scene.instance().buyPlant(125, new Vector2(600, 100));
        FishState fish = tank.getFish().get(0);
        PlantState brick = tank.getPlants().get(0);

        // A one-day-old brick is within its two days, so a fish unfed for a day shows no hunger.
        brick.creationtime = new Date(System.currentTimeMillis() - DAY);
        fish.lastfeedtime = new Date(System.currentTimeMillis() - DAY);
        tank.recalculate();
        assertEquals(0, fish.hungerPercents);
        assertTrue(tank.containsFoodbrick(null));

        // three days after it was dropped: it ran out a day ago, the fish were last fed then
        brick.creationtime = new Date(System.currentTimeMillis() - 3 * DAY);
        // The backdated creation time is saved, so the next start sees a brick that has already
        // run out.
        Persistance.instance().savePlant(brick);
        tank.recalculate();
        assertFalse(tank.containsFoodbrick(null));
        // Once the brick is out, hunger counts from the brick's expiry a day ago, which gives
        // 100%.
        assertEquals(100, fish.hungerPercents);
        assertEquals(1, tank.getNumberOfHungryFish());

        // The fish is fed and saved, so the second start begins with a fed fish.
        fish.feedFish();
        Persistance.instance().saveFish(fish);
        keepData();
    }

    @Test
    @Config(instrumentedPackages = "restart")
    public void b_expiredBrickStaysGone() throws Exception {
        // The kept data is restored before the start, so the game loads it.
        restoreData();
        startGame();
        TankState tank = Scene.instance().getCurrentTank();
        // The expired brick is no longer among the tank's plants after loading.
        assertEquals(0, tank.getPlants().size());
        // Below 15 allows for the time that has passed since the feeding.
        assertTrue(tank.getFish().get(0).hungerPercents < 15);
    }
}
