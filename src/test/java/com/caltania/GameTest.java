package com.caltania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.Scene;
import com.caltania.tools.ToolManager;

import gameserver.GameServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game the way a player does, with the server stand-in, and drives it: frames, taps on
 * the game view, clicks in the windows. Each test class runs in its own JVM (the game keeps its
 * state in singletons, as one process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
    protected static GameServer server;
    protected ActivityController<DolphinPlayApplication> controller;
    protected DolphinPlayApplication game;

    /** Starts the server and the game, and runs it until the tank shows. */
    protected void startGame() throws Exception {
        if (server == null) {
            server = new GameServer();
            server.start();
        }
        // a device has an id; the game sends it to its server
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67");
        controller = Robolectric.buildActivity(DolphinPlayApplication.class).setup();
        game = controller.get();
        waitFor(() -> Gdx.input.getInputProcessor() == ToolManager.instance()
                && Scene.instance().getCurrentTank() != null);
    }

    /** Runs n frames of the game loop (16 ms of its clock each). */
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs frames, letting the game's worker threads go on, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(2);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tap on the game view at screen pixels (y from the top). */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    protected void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on the middle of a HUD actor (the UI spans the 800x480 screen). */
    protected void tap(Actor actor) {
        float x = actor.width / 2, y = actor.height / 2;
        for (Actor a = actor; a != null; a = a.parent) {
            x += a.x;
            y += a.y;
        }
        tap(x, Gdx.graphics.getHeight() - y);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the newest window and lets the game react. */
    protected void click(int id) {
        View v = dialog().findViewById(id);
        assertTrue("no view " + id, v != null && v.isShown());
        v.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        frames(2);
    }
}
