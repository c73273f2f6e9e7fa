package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.DataHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.ScreenDeadFishProperty;

import java.util.Date;

import org.junit.Test;

/** Fish starve to death after 48 h unfed; the dead fish window revives all (1 shell) or flushes them. */
public class DeadFishTest extends GameTest {
    @Test
    public void reviveAndFlushDeadFish() throws Exception {
        startGame();
        buy(R.id.btnStoreCreatures, 20, 101, 300, 240); // two Goldfish
        tap(500, 240);
        menu(R.id.btnClose);
        TankState tank = Scene.instance().getCurrentTank();
        FishState fish = tank.getFish().get(0);

        unfedFor(47);
        assertFalse(fish.isDead());
        assertEquals(100, fish.hungerPercents);

        tapWhenDead(fish);
        click(window(ScreenDeadFishProperty.class), R.id.fishPropBtnReviveAll);
        assertEquals(9, GameState.instance().getBucks());
        for (FishState fs : tank.getFish()) {
            assertFalse(fs.isDead());
            Date fed = DataHelper.dateFromString(saved("select lastfeedtime from fish where id=" + fs.getDatabaseId()));
            assertTrue(System.currentTimeMillis() - fed.getTime() < 60000);
        }

        tapWhenDead(fish);
        click(window(ScreenDeadFishProperty.class), R.id.fishPropBtnFlushAll);
        assertTrue(tank.getFish().isEmpty());
        assertEquals("0", saved("select count(*) from fish"));
    }

    /** Moves the fish's last feeding back, as time passing would, and lets the tank recalculate. */
    private void unfedFor(int hours) {
        for (FishState fs : Scene.instance().getCurrentTank().getFish()) {
            fs.lastfeedtime = new Date(System.currentTimeMillis() - hours * 3600000L);
        }
        Scene.instance().getCurrentTank().recalculate();
    }

    /** The fish starve while this one is under a free part of the top HUD, where it then floats; taps it. */
    private void tapWhenDead(FishState fs) throws InterruptedException {
        waitFor(() -> fs.getFish().mPosition.x > 505 && fs.getFish().mPosition.x < 560);
        unfedFor(49);
        assertTrue(fs.isDead());
        frames(1);
        tap(fs.getFish().mPosition.x, 480 - fs.getFish().mPosition.y);
        idle();
    }
}
