/*
 * Starts the game, runs ten frames, and checks that the database and a fish image are in the
 * documents folder and that the progress dialog reached its maximum. It also checks that the
 * background is loaded, the player starts with 500 coins, and the tutorial greets them with
 * "Welcome!".
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.FileManager;
import com.caltania.persistance.GameState;
import com.caltania.windows.DialogTutorial;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The first start downloads catalogue, config and art, then shows the tank and the tutorial. */
public class StartTest extends GameTest {
    @Test
    public void firstStartReachesTheTank() throws Exception {
        startGame();
        frames(10);

        // The file must be non-empty, not merely present, which shows the database download
        // actually wrote data.
        assertTrue(new File(FileManager.instance().normalizeFileNameWithDocuments("data.s3db")).length() > 0);
        assertTrue(new File(FileManager.instance().normalizeFileNameWithDocuments("fish/goldfish.png")).exists());
        // This searches every dialog shown so far rather than only the open ones, since the
        // progress dialog may already be dismissed by now.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(progress.getMax(), progress.getProgress());
        assertTrue(Scene.instance().isBgLoaded());
        assertEquals(500, GameState.instance().getCoins());
        assertTrue(text(window(DialogTutorial.class)).contains("Welcome!"));
    }
}
