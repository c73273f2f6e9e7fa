package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.GameTimer;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.windows.DTScene;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenFishProperty;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.WindowHelper;

import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Train the dolphin in the mini-game, get the reward and the train level; Pause; Exit. */
public class TrainingTest extends GameTest {
    @Test
    public void trainTheDolphin() throws Exception {
        FishState dolphin = startWithADolphin(400);
        train(dolphin);
        Object hud = WindowHelper.instance().getDTUI();
        assertEquals("1:6", label(hud, "lblTimeLeft"));
        assertEquals("0/3", label(hud, "lblItemsCollected"));

        // steer to the three stars of level 0 (config places, on this screen)
        float[][] stars = {{200, 330}, {400, 300}, {600, 330}};
        for (int i = 0; i < 3; i++) {
            String collected = (i + 1) + "/3";
            touch(MotionEvent.ACTION_DOWN, stars[i][0], stars[i][1]);
            waitFor(() -> label(hud, "lblItemsCollected").equals(collected));
            touch(MotionEvent.ACTION_UP, stars[i][0], stars[i][1]);
        }
        idle();
        assertTrue(text(window(MessageBox.class)).contains("You have earned 50 coins and 20 xp"));
        assertEquals(150, GameState.instance().getCoins());
        assertEquals(120, GameState.instance().getScore());
        assertEquals(1, dolphin.trainlevel);

        frames(4300); // the player reads the message past the level's time
        assertEquals(1, openDialogs().stream().filter(d -> d instanceof MessageBox).count());
        click(window(MessageBox.class), R.id.renameOk);
        assertFalse(WindowHelper.instance().isDrawDolphinTrain());
        window(ScreenFishProperty.class);
        assertEquals("Train a dolphin 1 time", label(get(WindowHelper.instance().getUI(), "pnlMissionInfo"), "lbl"));

        click(window(ScreenFishProperty.class), R.id.btnClose);
        dolphin.lasttraintime = new Date(System.currentTimeMillis() - 4 * 3600000L);
        train(dolphin);
        tap(300, 400); // the clock starts
        tap((Actor) get(hud, "btnPause"));
        String clock = label(hud, "lblTimeLeft");
        Vector2 place = dolphinPlace();
        frames(120);
        assertEquals(clock, label(hud, "lblTimeLeft"));
        assertEquals(0, dolphinPlace().sub(place).len(), 0);
        tap((Actor) get(hud, "btnPause"));
        frames(120);
        assertNotEquals(clock, label(hud, "lblTimeLeft"));
        assertTrue(dolphinPlace().sub(place).len() > 10);
        tap((Actor) get(hud, "btnPause")); // Exit while paused
        tap((Actor) get(hud, "btnExit"));
        assertFalse(WindowHelper.instance().isDrawDolphinTrain());
        float time = GameTimer.getCurTime();
        frames(10); // the tank runs on
        assertTrue(GameTimer.getCurTime() > time);
        assertEquals(1, dolphin.trainlevel);

        dolphin.lasttraintime = new Date(System.currentTimeMillis() - 4 * 3600000L);
        train(dolphin);
        frames(200); // no tap yet: the clock of level 1 (35 s here 58) waits
        assertEquals("0:58", label(hud, "lblTimeLeft"));
        // a drag that starts on Pause is the HUD's: it neither steers nor starts the clock
        Actor pause = (Actor) get(hud, "btnPause");
        touch(MotionEvent.ACTION_DOWN, pause.x + pause.width / 2, 480 - pause.y - pause.height / 2);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 400, 300);
        frames(1);
        touch(MotionEvent.ACTION_UP, 400, 300);
        frames(200);
        assertEquals("0:58", label(hud, "lblTimeLeft"));
    }

    /** A game of its own (a new class loader, see GameTest) on a screen 400 wide. */
    @Test
    @Config(qualifiers = "w400dp-h480dp-port-mdpi", instrumentedPackages = "narrow")
    public void levelTimeOnANarrowScreen() throws Exception {
        train(startWithADolphin(200));
        // level 0's 40 s scaled once by 400/480
        assertEquals("0:33", label(WindowHelper.instance().getDTUI(), "lblTimeLeft"));
    }

    /** Starts the game, skips the tutorial and buys a dolphin, placed at x (y 200); the pointer tool again. */
    private FishState startWithADolphin(float x) throws Exception {
        startGame();
        frames(10);
        click(window(DialogTutorial.class), R.id.btnCancel);
        buy(R.id.btnStoreCreatures, 27, 106, x, 200);
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnClose);
        return Scene.instance().getCurrentTank().getFish().get(0);
    }

    private static Vector2 dolphinPlace() {
        return ((Vector2) get(DTScene.instance(), "mDolphinCurPos")).cpy();
    }

    private void train(FishState dolphin) throws InterruptedException {
        tapFish(dolphin);
        click(window(ScreenFishProperty.class), R.id.fishPropBtnTrain);
        assertTrue(WindowHelper.instance().isDrawDolphinTrain());
    }
}
