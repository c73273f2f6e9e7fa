package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.persistance.PlantState;
import com.caltania.persistance.TankState;
import com.caltania.tools.ToolAddFish;
import com.caltania.tools.ToolManager;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenIAP;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import org.junit.Test;

/**
 * The store's categories, items, prices and locks; buying a fish, a plant (then moved with
 * the edit tool), an accessory, a background and the extra tank; too little money offers "Get More".
 */
public class StoreTest extends GameTest {
    @Test
    public void buyFromTheStore() throws Exception {
        startGame();
        TankState first = Scene.instance().getCurrentTank();

        // creatures: subcategories, then the items with prices, sell prices and level locks
        menu(R.id.btnStore);
        click(window(ScreenStoreRoot.class), R.id.btnStoreCreatures);
        ScreenStore store = window(ScreenStore.class);
        ListView list = store.findViewById(android.R.id.list);
        assertTrue(text(store).contains("Starter") && text(store).contains("Dolphins"));
        list.performItemClick(row(list, 11), 0, 11);
        idle();
        list.performItemClick(row(list, 103), 0, 103); // an item's row, not its Buy: the list stays
        idle();
        View red = row(list, 102);
        assertTrue(text(red).contains("60") && text(red).contains("Sell for:120 coins"));
        assertEquals(View.INVISIBLE, red.findViewById(R.id.shopCellImageLocked).getVisibility());
        View blue = row(list, 103);
        assertTrue(text(blue).contains("Level 1"));
        assertEquals(View.VISIBLE, blue.findViewById(R.id.shopCellImageLocked).getVisibility());
        assertFalse(text(store).contains("Purple Angelfish")); // a hybrid not bred yet
        red.findViewById(R.id.shopCellButtonBuy).performClick();
        idle();
        assertTrue(ToolManager.instance().getCurrentTool() instanceof ToolAddFish);
        tap(300, 300);
        assertEquals(1, first.getFish().size());
        assertEquals(440, GameState.instance().getCoins());

        // a background changes the tank's background
        buy(R.id.btnStoreBackgrounds, 30, 223);
        assertEquals(223, first.backgroundid);
        assertEquals(240, GameState.instance().getCoins());

        // a plant is placed, then dragged with the edit tool
        buy(R.id.btnStorePlants, 0, 131);
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 500, 350);
        frames(1);
        touch(MotionEvent.ACTION_UP, 500, 350);
        frames(2);
        PlantState plant = first.getPlants().get(0);
        assertEquals(500, plant.position.x, 0.5);
        assertEquals(130, plant.position.y, 0.5);
        assertEquals(230, GameState.instance().getCoins());

        // an accessory (locked at level 2, bought all the same) is paid once, when placed
        buy(R.id.btnStoreAccessories, 0, 126, 200, 300);
        assertEquals(126, first.getPlants().get(1).objid);
        assertEquals(180, GameState.instance().getCoins());

        // the extra tank costs 300: too little money, "Get More" opens the shells screen
        buy(R.id.btnStoreAccessories, 0, 124);
        MessageBox box = window(MessageBox.class);
        assertTrue(text(box).contains("Insufficient funds"));
        click(box, R.id.renameCancel);
        click(window(ScreenIAP.class), R.id.btnClose);
        assertEquals(1, Scene.instance().getTanks().size());

        GameState.instance().increaseCoins(200); // the player earns more meanwhile
        buy(R.id.btnStoreAccessories, 0, 124);
        assertEquals(2, Scene.instance().getTanks().size());
        assertTrue(Scene.instance().getCurrentTank() != first);
        assertEquals(80, GameState.instance().getCoins());
    }
}
