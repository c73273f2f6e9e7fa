package com.caltania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database.DataObj;
import com.caltania.inappbilling.util.Base64;
import com.caltania.persistance.DataHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.tools.ToolManager;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;
import com.caltania.windows.SocialDialogue;
import com.caltania.windows.UI;
import com.caltania.windows.WindowHelper;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.User;

import gameserver.GameServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
 * the game view, clicks in the windows. Each test class runs in its own JVM, because the game keeps
 * its state in singletons, as one process does. A later start of the game is a test method with
 * {@code @Config(instrumentedPackages = "restart")}: Robolectric gives it a new class loader, that
 * is a new process, which finds the data that {@link #keepData} kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
    protected ActivityController<DolphinPlayApplication> controller;
    protected DolphinPlayApplication game;

    /** Starts the server and the game, and runs it until the tank shows. */
    protected void startGame() throws Exception {
        startServer();
        launch();
        waitFor(() -> Gdx.input.getInputProcessor() == ToolManager.instance()
                && Scene.instance().getCurrentTank() != null);
    }

    /** One server for the JVM: a later process (class loader) finds it running. */
    protected static void startServer() throws Exception {
        if (System.getProperty("gameserver") == null) {
            new GameServer().start();
            System.setProperty("gameserver", "started");
        }
    }

    /** Launches the game's activity as the launcher does. */
    protected void launch() {
        // a device has an id; the game sends it to its server
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67");
        controller = Robolectric.buildActivity(DolphinPlayApplication.class).setup();
        game = controller.get();
    }

    /** Keeps the game's data folder for a later start of the game. */
    protected static void keepData() throws IOException {
        if (Files.exists(KEPT)) {
            try (Stream<Path> old = Files.walk(KEPT)) {
                old.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        copy(dataDir(), KEPT);
    }

    /** Puts back the data folder kept by an earlier start; call before startGame. */
    protected static void restoreData() throws IOException {
        copy(KEPT, dataDir());
    }

    private static final Path KEPT = Path.of("target", "kept-data");

    private static Path dataDir() {
        return Path.of(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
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

    /** A HUD control by its field name in the game's UI. */
    protected Actor hud(String name) throws ReflectiveOperationException {
        Field f = UI.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Actor) f.get(WindowHelper.instance().getUI());
    }

    /** The windows shown so far that are still open. */
    protected List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                open.add(d);
            }
        }
        return open;
    }

    /** The open window of that class. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T window(Class<T> type) {
        for (Dialog d : openDialogs()) {
            if (type.isInstance(d)) {
                return (T) d;
            }
        }
        throw new AssertionError("no open " + type.getSimpleName() + " in " + openDialogs());
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the newest window and lets the game react. */
    protected void click(int id) {
        click(dialog(), id);
    }

    protected void click(Dialog window, int id) {
        View v = window.findViewById(id);
        assertTrue("no view " + id, v != null && v.isShown() && v.isEnabled());
        v.performClick();
        idle();
    }

    /** All the text of a window, for checks on what it shows. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static String text(Dialog window) {
        return text(window.getWindow().getDecorView());
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        frames(2);
    }

    /** Taps a fish once it swims clear of the HUD and of the other fish; returns the fish the game selected. */
    protected FishState tapFish(FishState fish) throws InterruptedException {
        waitFor(() -> {
            Vector2 p = fish.getFish().mPosition;
            for (FishState other : Scene.instance().getCurrentTank().getFish()) {
                Vector2 o = other.getFish().mPosition;
                if (other != fish && Math.abs(o.x - p.x) < 40 && Math.abs(o.y - p.y) < 40) {
                    return false;
                }
            }
            return p.x > 100 && p.x < 700 && p.y > 130 && p.y < 330;
        });
        tap(fish.getFish().mPosition.x, 480 - fish.getFish().mPosition.y);
        idle();
        return FishState.getSelectedFish();
    }

    /** A friend's game records a visit to one of this player's tanks on the guests server. */
    protected static void visit(String guest, long tank, int action, int profit, int score) throws IOException {
        new URL("https://api.aquarium.example/guests.aspx?command=guestAdd&uid=" + guest + "&host_uid="
                + GameState.instance().getSocialUserId() + "&tank_fileName=" + tank + "&data=" + action
                + "&profit=" + profit + "&score=" + score).openStream().readAllBytes();
    }

    /** Another player, Bob, as if he played on another device: his save has one tank with a goldfish. */
    protected User signInBob() throws Exception {
        DataHelper save = new DataHelper(game, "bob.s3db");
        TankState tank = new TankState();
        tank.name = "Bob's tank";
        save.saveTank(tank);
        save.saveFish(new FishState(101), tank.getDatabaseId());
        return Client.signIn("Bob", 40.0,
                Map.of("aa", Base64.encode(Files.readAllBytes(game.getDatabasePath("bob.s3db").toPath()))));
    }

    /** Main menu Friends -> Leaderboards -> the first row: that player's buddy window. */
    protected ScoreloopBuddy buddyFromLeaderboards() throws Exception {
        menu(R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnLeaderboards);
        ListView rows = window(ScoreloopLeaderboards.class).findViewById(R.id.scoresListView);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        idle();
        return window(ScoreloopBuddy.class);
    }

    /** Opens the main menu with the HUD button and clicks one of its buttons. */
    protected void menu(int button) throws ReflectiveOperationException {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), button);
    }

    /** Main menu -> Store -> a store-root button -> the subcategory's row (0: none) -> Buy on the item's row. */
    protected void buy(int storeButton, int subcategory, int item) throws Exception {
        menu(R.id.btnStore);
        click(window(ScreenStoreRoot.class), storeButton);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        if (subcategory != 0) {
            list.performItemClick(row(list, subcategory), 0, subcategory);
            idle();
        }
        row(list, item).findViewById(R.id.shopCellButtonBuy).performClick();
        idle();
    }

    /** Buys as above, then taps the tank where the item goes. */
    protected void buy(int storeButton, int subcategory, int item, float x, float y) throws Exception {
        buy(storeButton, subcategory, item);
        tap(x, y);
    }

    /** The store list's row for a catalogue id, made by its adapter (laid out or not). */
    protected static View row(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DataObj) list.getAdapter().getItem(i)).id == id) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Reads the open message box and answers OK; returns its text. */
    protected String answer() {
        MessageBox box = window(MessageBox.class);
        String message = text(box);
        click(box, R.id.renameOk);
        return message;
    }

    /** The first value of a query on the game's saved data (save.s3db). */
    protected static String saved(String sql) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("save.s3db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A field of an object, private or not. */
    protected static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the libGDX Label in that field. */
    protected static String label(Object owner, String name) {
        return (String) get(get(owner, name), "text");
    }
}
