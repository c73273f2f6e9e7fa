package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.missions.Missions;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import java.util.Date;

import org.junit.Test;

/** Job 5: food dropped by the feed tool draws a hungry fish, which eats it; a food brick feeds the tank. */
public class FeedTest extends GameTest {
    @Test
    public void hungryFishEatTheFood() throws Exception {
        startGame();
        buy(R.id.btnStoreCreatures, 20, 101, 400, 240);
        TankState tank = Scene.instance().getCurrentTank();
        FishState fish = tank.getFish().get(0);
        assertEquals(1, tank.getNumberOfHungryFish());
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();

        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnFeed);
        // food 60 px above the fish: it has to swim there
        tap(fish.getFish().mPosition.x, 480 - fish.getFish().mPosition.y - 60);
        waitFor(() -> fish.hungerPercents == 0);
        idle();
        assertEquals(0, tank.getNumberOfHungryFish());
        assertEquals(coins + 1, GameState.instance().getCoins());
        assertEquals(score + 1, GameState.instance().getScore());
        assertTrue(text(window(MessageBox.class)).contains("Your creatures are now fed! You have earned 1 coin and 1 xp."));

        // a food brick keeps the fish fed
        click(window(MessageBox.class), R.id.renameOk);
        buy(R.id.btnStoreAccessories, 0, 125, 200, 300);
        tap(600, 240);
        assertTrue(tank.containsFoodbrick(null));
        fish.lastfeedtime = new Date(System.currentTimeMillis() - 20 * 3600 * 1000L);
        tank.recalculate();
        assertEquals(0, fish.hungerPercents);
        assertTrue(Missions.instance().getAvailableMissions().stream()
                .anyMatch(m -> m.ID.equals("9") && m.MissionComplete));
    }

    /** Buys an item as a player does: main menu, Store, a category, a subcategory (0: none), Buy, tap in the tank. */
    private void buy(int category, int sub, int item, float x, float y) throws Exception {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnStore);
        click(window(ScreenStoreRoot.class), category);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        if (sub != 0) {
            list.performItemClick(row(list, sub), 0, 0);
            idle();
        }
        row(list, item).findViewById(R.id.shopCellButtonBuy).performClick();
        idle();
        tap(x, y);
    }

    private static View row(ListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Integer.valueOf(id).equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }
}
