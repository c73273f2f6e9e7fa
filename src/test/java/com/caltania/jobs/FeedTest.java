package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.missions.Missions;
import com.caltania.persistance.FishBehav;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;

/** Food dropped by the feed tool draws a hungry fish, which eats it; a food brick feeds the tank. */
public class FeedTest extends GameTest {
    @Test
    public void hungryFishEatTheFood() throws Exception {
        startGame();
        buy(R.id.btnStoreCreatures, 20, 101, 400, 240);
        TankState tank = Scene.instance().getCurrentTank();
        FishState fish = tank.getFish().get(0);
        assertEquals(1, tank.getNumberOfHungryFish());
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();

        menu(R.id.btnFeed);
        // food 60 px above the fish: it has to swim there
        tap(fish.getFish().mPosition.x, 480 - fish.getFish().mPosition.y - 60);
        waitFor(() -> fish.hungerPercents == 0);
        idle();
        assertEquals(0, tank.getNumberOfHungryFish());
        assertEquals(coins + 1, GameState.instance().getCoins());
        assertEquals(score + 1, GameState.instance().getScore());
        assertTrue(answer().contains("Your creatures are now fed! You have earned 1 coin and 1 xp."));

        // heading straight up (as to food right above) when its activity time runs out: it swims on
        FishBehav behav = fish.getFish();
        ((Vector2) get(behav, "mVecSteer")).set(0, 1);
        Field time = FishBehav.class.getDeclaredField("mActivityStateTime");
        time.setAccessible(true);
        time.setFloat(behav, 0);
        frames(3);
        assertFalse(Float.isNaN(behav.mPosition.x) || Float.isNaN(behav.mPosition.y));

        // a food brick keeps the fish fed
        buy(R.id.btnStoreAccessories, 0, 125, 200, 300);
        tap(600, 240);
        assertTrue(tank.containsFoodbrick(null));
        fish.lastfeedtime = new Date(System.currentTimeMillis() - 20 * 3600 * 1000L);
        tank.recalculate();
        assertEquals(0, fish.hungerPercents);
        assertTrue(Missions.instance().getAvailableMissions().stream()
                .anyMatch(m -> m.ID.equals("9") && m.MissionComplete));
    }
}
