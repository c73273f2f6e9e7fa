package com.caltania;

import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Log;
import com.caltania.persistance.GameState;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: `mvn test -Dtest=StartGame`. Runs the server stand-in and the game until the splash
 * has passed into the tank, and prints what the game logged.
 */
public class StartGame extends GameTest {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        startGame();
        frames(60);
        System.out.println("=== the game's log file ===");
        System.out.println(Files.readString(Path.of(Log.instance().getFileName())));
        System.out.println("=== past the splash, in the tank \"" + Scene.instance().getCurrentTank().name + "\" with "
                + GameState.instance().getCoins() + " coins and " + GameState.instance().getBucks() + " shells");
    }
}
