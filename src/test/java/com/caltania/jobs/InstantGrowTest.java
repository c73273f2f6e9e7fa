package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenFishProperty;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import org.junit.Test;

/** Job 9: Instant grow for shells, all fish of the tank from the main menu or one from its property window. */
public class InstantGrowTest extends GameTest {
    @Test
    public void instantGrowMakesAdults() throws Exception {
        startGame();
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnInstantGrow);
        assertTrue(answer().contains("You have no creatures to grow in the current tank!"));

        // two Red Angelfish (2 hours to grow): 1 shell each, half price for both
        buyFish(1, 300, 240);
        buyFish(1, 500, 240);
        TankState tank = Scene.instance().getCurrentTank();
        int shells = GameState.instance().getBucks();
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnInstantGrow);
        assertTrue(answer().contains("instantly grow all creatures in this tank for 1 Shells?"));
        frames(5);
        assertEquals(shells - 1, GameState.instance().getBucks());
        for (FishState fs : tank.getFish()) {
            assertEquals(100, fs.agePercents);
        }

        buyFish(1, 400, 360);
        FishState fish = tank.getFish().get(2);
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnPointer);
        tap(fish.getFish().mPosition.x, 480 - fish.getFish().mPosition.y);
        click(window(ScreenFishProperty.class), R.id.fishPropBtnInstantGrow);
        assertTrue(answer().contains("instantly grow your creature for 1 Shells?"));
        assertEquals(shells - 2, GameState.instance().getBucks());
        assertEquals(100, fish.agePercents);
    }

    /** Reads the newest message box and answers OK. */
    private String answer() {
        MessageBox box = window(MessageBox.class);
        String message = text(box);
        click(box, R.id.renameOk);
        return message;
    }

    /** Buys the first fish of a Creatures subcategory as a player does: main menu, Store, Creatures, subcategory, Buy, tap in the tank. */
    private void buyFish(int sub, float x, float y) throws Exception {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnStore);
        click(window(ScreenStoreRoot.class), R.id.btnStoreCreatures);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(sub), sub, 0);
        idle();
        click(window(ScreenStore.class), R.id.shopCellButtonBuy);
        tap(x, y);
    }
}
