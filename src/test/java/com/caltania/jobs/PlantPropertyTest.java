/*
 * Places a plant and a food brick from the store, then works their property window. Dragging with
 * Move must store the new position in the database, and Sell must pay back and remove the plant
 * from the tank and its table. The brick's window must show its remaining time.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.persistance.PlantState;
import com.caltania.windows.ScreenPlantProperty;

import org.junit.Test;

/** The plant and food-brick property windows: Move with the edit tool, Sell. */
public class PlantPropertyTest extends GameTest {
    @Test
    public void moveAndSellPlant() throws Exception {
        startGame();
        buy(R.id.btnStorePlants, 0, 131, 400, 300); // Seaweed: 10 coins, sells for 5, happiness +2
        frames(30);
        tap(700, 300); // a tap beside the new plant puts it down
        PlantState plant = Scene.instance().getCurrentTank().getPlants().get(0);

        tap(400, 300);
        idle();
        ScreenPlantProperty w = window(ScreenPlantProperty.class);
        assertTrue(text(w).contains("Happiness: +2") && text(w).contains("Selling price: 5 coins"));
        click(w, R.id.plantPropBtnMove);
        touch(MotionEvent.ACTION_DOWN, 400, 300);
        // A frame between touch events lets each event be handled before the next one.
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 500, 350);
        frames(1);
        touch(MotionEvent.ACTION_UP, 500, 350);
        frames(2);
        // The position is checked as saved in the plant table, whose y is not the touch's 350.
        assertEquals("500,130", saved("select x || ',' || y from plant where id=" + plant.getDatabaseId()));

        int score = GameState.instance().getScore();
        tap(500, 350);
        idle();
        click(window(ScreenPlantProperty.class), R.id.plantPropBtnSell);
        // Bought for 10 and sold for 5, the seaweed leaves 500 - 10 + 5 = 495 coins.
        assertEquals(495, GameState.instance().getCoins());
        assertEquals(score + 1, GameState.instance().getScore());
        assertTrue(Scene.instance().getCurrentTank().getPlants().isEmpty());
        assertEquals("0", saved("select count(*) from plant"));

        buy(R.id.btnStoreAccessories, 0, 125, 300, 300); // a food brick lasting 2 days
        frames(30);
        tap(600, 300);
        tap(300, 300);
        idle();
        String t = text(window(ScreenPlantProperty.class));
        // Read just after buying, a 2-day brick shows 99% and a minute under 2 days.
        assertTrue(t, t.contains("99%") && t.contains("Time remaining:") && t.contains("Last for: 1d 23h 59m"));
    }
}
