/*
 * Opens the social window from the main menu, goes to the profile dialog, and checks that its name
 * field starts with the social manager's username. It then sets the name, leaves with Back, and
 * reopens the profile to see that the name was kept. Next it polls the leaderboard service until
 * some score exists, and only then opens the leaderboards list and reads its first row. The two
 * Scoreloop observers do nothing, because the condition reads the controller's state directly
 * instead of waiting for callbacks.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.social.SocialManager;
import com.caltania.windows.ProfileDialogue;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;

import org.junit.Test;

/** My profile changes the player's name, which the leaderboards then show. */
public class ProfileTest extends GameTest {
    @Test
    public void changeName() throws Exception {
        startGame();
        menu(R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnMyProfile);
        EditText name = window(ProfileDialogue.class).findViewById(R.id.etUserName);
        assertEquals(SocialManager.instance().getUsername(), name.getText().toString());
        // The name is typed into the field only, and Back is the sole step between this line and
        // the reopened dialog, so leaving with Back is what must keep it.
        name.setText("Dora");
        click(window(ProfileDialogue.class), R.id.btnBack);

        click(window(SocialDialogue.class), R.id.btnMyProfile);
        assertEquals("Dora", ((EditText) window(ProfileDialogue.class).findViewById(R.id.etUserName)).getText().toString());
        click(window(ProfileDialogue.class), R.id.btnBack);
        // the player's score reaches the leaderboards a second after the game saves
        ScoresController scores = new ScoresController(new RequestControllerObserver() {
            public void requestControllerDidReceiveResponse(RequestController c) {
            }

            public void requestControllerDidFail(RequestController c, Exception e) {
            }
        });
        // Each time the condition is checked, this requests the range from rank 1 again and holds
        // once the controller has any score loaded.
        waitFor(() -> {
            scores.loadRangeAtRank(1);
            return !scores.getScores().isEmpty();
        });
        click(window(SocialDialogue.class), R.id.btnLeaderboards);
        ListView list = window(ScoreloopLeaderboards.class).findViewById(R.id.scoresListView);
        // The row is read only once the list holds exactly one entry, which must be the renamed
        // player.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Dora"));
    }
}
