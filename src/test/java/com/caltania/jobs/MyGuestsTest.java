/*
 * Runs in two steps kept in order by method name. The first starts a game, keeps its data and
 * records visits from two friends to the player's tank. The second restores that data, starts
 * again and reads the visitor rows shown by Recent activity.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScoreloopVisitors;
import com.caltania.windows.SocialDialogue;

import java.util.HashSet;
import java.util.Set;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** My guests (Recent activity) lists who visited the player's tanks and what they did. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyGuestsTest extends GameTest {
    @Test
    public void a_friendsVisit() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        keepData();
        // Ann feeds the fish twice, Cy cleans the tank
        long tank = Scene.instance().getCurrentTank().getDatabaseId();
        visit("ann", tank, 2, 1, 1);
        visit("ann", tank, 2, 1, 1);
        visit("cy", tank, 1, 1, 1);
    }

    @Test
    @Config(instrumentedPackages = "restart")
    public void b_myGuestsListsThem() throws Exception {
        restoreData();
        startGame();
        // Waiting for the message box lets the start-up finish before the friends menu is opened.
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof MessageBox));
        menu(R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnRecentActivity);
        ListView list = window(ScoreloopVisitors.class).findViewById(android.R.id.list);
        // A set compares the rows without depending on the adapter's order; two distinct rows are
        // expected for the two visitors.
        Set<String> rows = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        assertEquals(Set.of("--//--\nx2\nx0\n", "--//--\nx0\nx1\n"), rows);
    }
}
