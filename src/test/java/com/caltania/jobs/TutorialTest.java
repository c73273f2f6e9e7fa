package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the tutorial's windows follow the player's steps; Continue, Cancel; its state is saved. */
public class TutorialTest extends GameTest {
    @Test
    public void tutorialFollowsTheSteps() throws Exception {
        startGame();
        frames(10);
        assertTrue(tutorial().contains("Welcome!") && tutorial().contains("Ok"));
        click(window(DialogTutorial.class), R.id.btnContinue);
        assertTrue(tutorial().contains("followed by \"Clean\" from the menu"));

        tap(hud("btnScrollTanks")); // a step further on is not shown yet
        assertTrue(tutorial().contains("followed by \"Clean\" from the menu"));

        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnClean);
        assertTrue(tutorial().contains("Swipe your fingers across your aquarium to clean it."));
        click(window(DialogTutorial.class), R.id.btnContinue);
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof DialogTutorial));
        assertEquals("01010101" + "00".repeat(14), saved("select hex(tutorial) from state"));

        buy(R.id.btnStoreCreatures, 20, 101);
        tap(400, 240);
        assertTrue(tutorial().contains("followed by \"Food\" from the menu"));
        click(window(DialogTutorial.class), R.id.btnCancel);
        assertEquals("01".repeat(18), saved("select hex(tutorial) from state"));

        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnFeed);
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof DialogTutorial));
    }

    private String tutorial() {
        idle();
        return text(window(DialogTutorial.class));
    }

    /** Main menu -> Store -> category [-> subcategory] -> Buy on the item. */
    private void buy(int category, int subcategory, int item) throws Exception {
        tap(hud("btnMainMenu"));
        click(window(ScreenMainMenu.class), R.id.btnStore);
        click(window(ScreenStoreRoot.class), category);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag().equals(subcategory)) {
                list.performItemClick(list.getChildAt(i), i, 0);
                idle();
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View b = list.getChildAt(i).findViewById(R.id.shopCellButtonBuy);
            if (b != null && b.getTag().equals(item)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static String saved(String sql) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("save.s3db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
