/*
 * Seeds twelve signed-in players, P1 to P12, at 100 points per step, plus Pal at 250 as a buddy.
 * It checks that the leaderboard pages ten rows at a time and ranks by score. It also switches
 * between the friends and global lists and opens a player from a row.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;
import com.caltania.social.SocialManager;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.model.Client;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Global and friends scores, the next page on scrolling, a row opens that player. */
public class LeaderboardsTest extends GameTest {
    @Test
    public void scoresPagesFriendsAndPlayer() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        for (int i = 1; i <= 12; i++) {
            Client.signIn("P" + i, 100.0 * i, null);
        }
        SocialManager.instance().addBuddie(Client.signIn("Pal", 250.0, null));
        idle();

        menu(R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnLeaderboards);
        ScoreloopLeaderboards board = window(ScoreloopLeaderboards.class);
        ListView list = board.findViewById(R.id.scoresListView);
        waitFor(() -> rows(list).size() == 10);
        // The ten rows run from P12 at 1200 down to P3 at 300.
        assertEquals("1. P12 1200", rows(list).get(0));
        assertEquals("10. P3 300", rows(list).get(9));

        // Selecting the last loaded row asks for the next page.
        list.setSelection(9);
        waitFor(() -> rows(list).size() > 10);
        // Pal's 250 sits between P3 at 300 and P2 at 200, so Pal is rank 11, the first row of the
        // next page.
        assertEquals("11. Pal 250", rows(list).get(10));

        click(board, R.id.btnFriends);
        assertEquals("1. Pal 250", rows(list).get(0));
        assertTrue(rows(list).size() <= 2);
        click(board, R.id.btnGlobal);
        assertEquals(10, rows(list).size());
        assertEquals("1. P12 1200", rows(list).get(0));

        // Position 2 is the third row, P10 with 1000.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        ScoreloopBuddy buddy = window(ScoreloopBuddy.class);
        assertTrue(text(buddy).contains("P10"));
        click(buddy, R.id.btnBack);
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof SocialDialogue || d instanceof ScoreloopBuddy));
    }

    /**
     * Renders each adapter position into a fresh view and flattens its text to one line, giving
     * strings such as "1. P12 1200".
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }
}
