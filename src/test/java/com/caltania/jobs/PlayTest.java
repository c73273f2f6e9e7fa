package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import org.junit.Test;

/** Job 7: Play in the main menu pays coins and xp once every 3 hours, with a message either way. */
public class PlayTest extends GameTest {
    @Test
    public void playPaysOnceEveryThreeHours() throws Exception {
        startGame();
        assertTrue(play().contains("You have no living creatures in this tank."));

        buyGoldfish(400, 240);
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();
        assertTrue(play().contains("Your creatures are now happy! You have earned 1 coin and 1 xp."));
        assertEquals(coins + 1, GameState.instance().getCoins());
        assertEquals(score + 1, GameState.instance().getScore());

        assertTrue(play().contains("You can play with your creatures only once every 3 hours."));
        assertEquals(coins + 1, GameState.instance().getCoins());
    }

    /** Main menu, Play; returns the message shown after the animation and closes it. */
    private String play() throws Exception {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnPlay);
        frames(70);
        MessageBox box = window(MessageBox.class);
        String message = text(box);
        click(box, R.id.renameOk);
        return message;
    }

    /** Buys a Goldfish as a player does: main menu, Store, Creatures, Starter, Buy, tap in the tank. */
    private void buyGoldfish(float x, float y) throws Exception {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnStore);
        click(window(ScreenStoreRoot.class), R.id.btnStoreCreatures);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        click(window(ScreenStore.class), R.id.shopCellButtonBuy);
        tap(x, y);
    }
}
