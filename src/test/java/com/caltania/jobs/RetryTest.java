package com.caltania.jobs;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** A server that stalls or does not answer gives a retry, which goes on once the server answers. */
public class RetryTest extends GameTest {
    @Test
    public void retryAfterNoAnswer() throws Exception {
        // the server takes the connection and says nothing: the game gives up after its 15 s
        try (ServerSocket stalled = new ServerSocket(443, 5, InetAddress.getByName("api.aquarium-game.example"))) {
            stalled.setSoTimeout(20000);
            launch();
            frames(10);
            try (Socket connection = stalled.accept()) {
                Thread.sleep(16000);
                waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
            }
        }
        AlertDialog retry = window(AlertDialog.class);
        assertTrue(text(retry).contains("You must be connected to the Internet"));

        // no server at all
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d != retry));
        startServer();
        window(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Scene.instance().getCurrentTank() != null && Scene.instance().isBgLoaded());
    }
}
