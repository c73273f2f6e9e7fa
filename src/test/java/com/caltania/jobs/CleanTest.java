package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.tools.ToolDirt;
import com.caltania.tools.ToolManager;
import com.caltania.windows.MessageBox;

import java.util.Date;

import org.junit.Test;

/** Dirt builds up with the time since the last clean; the clean tool wipes it and pays. */
public class CleanTest extends GameTest {
    @Test
    public void cleanToolWipesTheDirt() throws Exception {
        startGame();
        TankState tank = Scene.instance().getCurrentTank();
        // a new tank was last cleaned 5 hours ago
        assertTrue(tank.isDirty());
        wipe(tank);
        assertTrue(text(window(MessageBox.class)).contains("Your tank is sparkling clean!"));
        assertEquals(0, tank.getNumberOfDirt());

        // two hours later: 15 marks; the second clean pays for its own cells only
        tank.lastcleantime = new Date(System.currentTimeMillis() - 2 * 3600 * 1000L);
        assertEquals(15, tank.getNumberOfDirt());
        ToolManager.instance().toolDirt.mDirt.create(tank.getNumberOfDirt());
        wipe(tank);
    }

    /** Picks the clean tool and swipes over every dirt cell; checks the pay. */
    private void wipe(TankState tank) throws Exception {
        int cells = tank.mArrStatesToDraw.size();
        assertTrue(cells > 0);
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();
        menu(R.id.btnClean);
        touch(MotionEvent.ACTION_DOWN, 400, 240);
        while (tank.isDirty()) {
            ToolDirt.Dirt.DirtItem cell = tank.mArrStatesToDraw.get(0);
            touch(MotionEvent.ACTION_MOVE, cell.position.x, 480 - cell.position.y);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, 400, 240);
        idle();
        float pay = 0;
        for (int i = 0; i < cells; i++) {
            pay += 0.3f; // a cell at a time, as the tool adds it: 10 cells pay 2.9999998
        }
        assertEquals(coins + (int) pay, GameState.instance().getCoins());
        assertEquals(score + Math.max(1, (int) (cells * 0.07f)), GameState.instance().getScore());
    }
}
