/*
 * Opens Friends from the main menu, checks that the terms of service read as accepted, then goes
 * through four buttons of the social window. For each one it clicks the button, checks that the
 * social window closed, finds the matching window and leaves it with Back. Buttons and window
 * classes pair by index, so the two arrays must stay in the same order.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.windows.ProfileDialogue;
import com.caltania.windows.ScoreloopFriends;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.ScoreloopVisitors;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

import android.app.Dialog;

import org.junit.Test;

/** Friends in the main menu asks for the terms, then the social window opens its four windows. */
public class SocialMenuTest extends GameTest {
    @Test
    public void socialWindowOpensItsWindows() throws Exception {
        startGame();
        menu(R.id.btnFriends);
        assertEquals(TermsOfService.Status.ACCEPTED, Session.getCurrentSession().getUsersTermsOfService().getStatus());

        int[] buttons = { R.id.btnLeaderboards, R.id.btnRecentActivity, R.id.btnMyFriends, R.id.btnMyProfile };
        Class<?>[] windows = { ScoreloopLeaderboards.class, ScoreloopVisitors.class, ScoreloopFriends.class, ProfileDialogue.class };
        for (int i = 0; i < buttons.length; i++) {
            click(window(SocialDialogue.class), buttons[i]);
            assertTrue(openDialogs().stream().noneMatch(d -> d instanceof SocialDialogue));
            // asSubclass turns the stored Class<?> into a Dialog class for the lookup, and throws
            // ClassCastException if an entry is not a Dialog.
            Dialog opened = window(windows[i].asSubclass(Dialog.class));
            click(opened, R.id.btnBack);
            // The loop's next click looks the social window up again, so Back from each child has
            // to bring it back.
            assertTrue(!opened.isShowing());
        }
        click(window(SocialDialogue.class), R.id.btnClose);
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof SocialDialogue));
    }
}
