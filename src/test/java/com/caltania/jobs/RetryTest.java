package com.caltania.jobs;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;

import org.junit.Test;

/** Job 1: with no server the splash offers a retry, which goes on once the server answers. */
public class RetryTest extends GameTest {
    @Test
    public void retryAfterNoAnswer() throws Exception {
        launch();
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
        AlertDialog retry = window(AlertDialog.class);
        assertTrue(text(retry).contains("You must be connected to the Internet"));

        startServer();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Scene.instance().getCurrentTank() != null && Scene.instance().isBgLoaded());
    }
}
