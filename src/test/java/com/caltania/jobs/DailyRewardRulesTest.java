/*
 * Checks the daily streak rules by writing the saved last-reward day and level directly, asking
 * the manager to show the bonus, and reading the level it settles on. No reward window may open
 * while the tutorial dialog is up, so the tutorial is cancelled before any streak case. Each case
 * goes through the helper, which requires the window to open.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.DailyRewardManager;
import com.caltania.persistance.GameState;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.ScreenDailyReward;

import java.time.LocalDate;

import org.junit.Test;

/** The daily streak: no reward during the tutorial; next day goes up (5 wraps to 1), a gap resets. */
public class DailyRewardRulesTest extends GameTest {
    @Test
    public void streakLevels() throws Exception {
        startGame();
        // With the tutorial still open, the streak window must not have appeared by now.
        frames(10); // past the fifth frame
        assertFalse(shown());
        click(window(DialogTutorial.class), R.id.btnCancel);
        GameState gs = GameState.instance();
        // Days are epoch days, the same unit the helper writes to mLastRewardDay.
        int today = (int) LocalDate.now().toEpochDay();

        // Last played yesterday at level 2 moves the streak to level 3, and the ticks show days up
        // to 2 done.
        assertEquals(3, streak(today - 1, 2)); // played yesterday on day 2
        ScreenDailyReward w = window(ScreenDailyReward.class);
        assertEquals(View.VISIBLE, w.findViewById(R.id.db2tick).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.db3tick).getVisibility());
        // Day 3's reward raises bucks to 11 and score to 15 but leaves coins at 500.
        click(w, R.id.dbBtnCollect); // day 3: 1 shell, 15 xp
        assertEquals(11, gs.getBucks());
        assertEquals(500, gs.getCoins());
        assertEquals(15, gs.getScore());

        // A second request on the same day opens nothing and leaves the level at 3.
        DailyRewardManager.instance().showDailyBonus(); // again today: nothing
        idle();
        assertFalse(shown());
        assertEquals(3, gs.mRewardLevel);

        // The day after level 5 wraps back to level 1.
        assertEquals(1, streak(today - 1, 5));
        // This window is closed so that the next case can detect a new one.
        click(window(ScreenDailyReward.class), R.id.btnClose);
        // A two-day gap resets the streak to 1, even from level 4.
        assertEquals(1, streak(today - 2, 4));
    }

    /**
     * Sets the saved state, shows the bonus, waits for the UI and requires the window to be open
     * before returning the resulting level.
     */
    private int streak(int lastDay, int level) {
        GameState.instance().mLastRewardDay = lastDay;
        GameState.instance().mRewardLevel = level;
        DailyRewardManager.instance().showDailyBonus();
        idle();
        assertEquals(true, shown());
        return GameState.instance().mRewardLevel;
    }

    private boolean shown() {
        return openDialogs().stream().anyMatch(d -> d instanceof ScreenDailyReward);
    }
}
