/*
 * Buys two goldfish with the store's add-fish tool and checks that the mission panel and the
 * missions window show the completed "Buy 2 Goldfish" mission. It then collects the mission and
 * checks the payout and that the mission leaves the list.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.ScreenMissions;
import com.caltania.windows.WindowHelper;

import org.junit.Test;

/** Buying two goldfish completes a mission; the window lists it; Collect pays it. */
public class MissionsTest extends GameTest {
    @Test
    public void completeAndCollect() throws Exception {
        startGame();
        frames(10);
        click(window(DialogTutorial.class), R.id.btnCancel);
        buy(R.id.btnStoreCreatures, 20, 101, 300, 200);
        tap(350, 250); // the add-fish tool stays: a second goldfish
        assertEquals("Buy 2 Goldfish", label(get(WindowHelper.instance().getUI(), "pnlMissionInfo"), "lbl"));
        // Two goldfish at 20 coins each take the coins from 500 to 460, and the score is then 2.
        assertEquals(460, GameState.instance().getCoins());
        assertEquals(2, GameState.instance().getScore());

        menu(R.id.btnClose);
        tap(hud("btnMissions"));
        ListView list = window(ScreenMissions.class).findViewById(android.R.id.list);
        String all = text(list);
        assertTrue(all.startsWith("Buy 2 Goldfish\nReward 20 Coins and XP 5."));
        assertTrue(all.contains("Buy 5 fish of any kind\n1/5")); // unlocked by the first one
        assertFalse(all.contains("Sell 3 fish")); // level 1
        View first = list.getChildAt(0);
        // The completed mission's row, listed first, shows its Collect button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.missionsCellButtonCollect).getVisibility());

        click(window(ScreenMissions.class), R.id.missionsCellButtonCollect);
        // The reward of 20 coins and 5 XP brings the totals to 480 and 7.
        assertEquals(480, GameState.instance().getCoins());
        assertEquals(7, GameState.instance().getScore());
        assertFalse(text(list).contains("Buy 2 Goldfish"));
    }
}
