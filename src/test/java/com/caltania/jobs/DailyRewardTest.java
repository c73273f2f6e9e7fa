/*
 * Checks the streak window across two starts. The tests run in name order and share saved data.
 * The first start cancels the tutorial, waits for the social id and keeps the data. The second
 * restores that data under a restart config and starts again. The streak window must then list the
 * daily rewards, and Collect must pay day 1 and close the window.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.ScreenDailyReward;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** Once the tutorial is done, a later start shows the streak window; Collect pays day 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DailyRewardTest extends GameTest {
    @Test
    public void a_firstStart() throws Exception {
        startGame();
        frames(10);
        click(window(DialogTutorial.class), R.id.btnCancel);
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        // The data is kept only after the social id exists, so the restored player already has
        // one.
        keepData();
    }

    @Test
    @Config(instrumentedPackages = "restart")
    public void b_laterStartShowsTheReward() throws Exception {
        // The data is restored before the start, so the game loads the kept state.
        restoreData();
        startGame();
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof ScreenDailyReward));
        ScreenDailyReward w = window(ScreenDailyReward.class);
        assertTrue(text(w).contains("50 Coins\n 5 xp\n100 Coins\n 10 xp\n1 Shells\n 15 xp"));
        click(w, R.id.dbBtnCollect);
        // Day 1 pays 50 coins on top of 500 and 5 xp from a score of 0.
        assertEquals(550, GameState.instance().getCoins());
        assertEquals(5, GameState.instance().getScore());
        assertFalse(w.isShowing());
    }
}
