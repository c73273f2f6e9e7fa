/*
 * Buys creatures through the store and grows them for shells, checking the confirmation text, the
 * shell balance and that each grown fish reaches 100 age percent. The menu button grows every fish
 * in the tank, and the property window's button grows one fish.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.ScreenFishProperty;

import org.junit.Test;

/** Instant grow for shells, all fish of the tank from the main menu or one from its property window. */
public class InstantGrowTest extends GameTest {
    @Test
    public void instantGrowMakesAdults() throws Exception {
        startGame();
        menu(R.id.btnInstantGrow);
        // With no fish in the tank, the menu button only answers that nothing can grow.
        assertTrue(answer().contains("You have no creatures to grow in the current tank!"));

        // two Red Angelfish (2 hours to grow): 1 shell each, half price for both
        buy(R.id.btnStoreCreatures, 11, 102, 300, 240);
        buy(R.id.btnStoreCreatures, 11, 102, 500, 240);
        TankState tank = Scene.instance().getCurrentTank();
        int shells = GameState.instance().getBucks();
        menu(R.id.btnInstantGrow);
        assertTrue(answer().contains("instantly grow all creatures in this tank for 1 Shells?"));
        frames(5);
        assertEquals(shells - 1, GameState.instance().getBucks());
        for (FishState fs : tank.getFish()) {
            assertEquals(100, fs.agePercents);
        }

        buy(R.id.btnStoreCreatures, 11, 102, 400, 360);
        // Index 2 is the third fish, bought after the first two were grown, so it is the one still
        // growing.
        FishState fish = tank.getFish().get(2);
        menu(R.id.btnPointer);
        tapFish(fish);
        click(window(ScreenFishProperty.class), R.id.fishPropBtnInstantGrow);
        assertTrue(answer().contains("instantly grow your creature for 1 Shells?"));
        // Two shells in all: one for both earlier fish together, and one for this fish.
        assertEquals(shells - 2, GameState.instance().getBucks());
        assertEquals(100, fish.agePercents);
    }
}
