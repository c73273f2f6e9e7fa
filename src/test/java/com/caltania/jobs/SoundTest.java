/*
 * Opens the main menu from the HUD and clicks the sound button twice. After each click it checks
 * both the boolean "sound" in the "DP" shared preferences and the drawable the button shows.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.windows.ScreenMainMenu;

import org.junit.Test;

/** The sound button in the main menu flips the stored setting, and its images follow. */
public class SoundTest extends GameTest {
    @Test
    public void soundButtonFlipsTheSetting() throws Exception {
        startGame();
        tap(hud("btnMainMenu"));
        ScreenMainMenu menu = window(ScreenMainMenu.class);
        assertEquals(R.drawable.gamemenu_soundyesno, image(menu));

        click(menu, R.id.btnSound);
        // The default given to getBoolean is the opposite of the expected value, so this check
        // fails if the key was never written.
        assertFalse(game.getSharedPreferences("DP", 0).getBoolean("sound", true));
        assertEquals(R.drawable.gamemenu_soundnono, image(menu));

        click(menu, R.id.btnSound);
        assertTrue(game.getSharedPreferences("DP", 0).getBoolean("sound", false));
        assertEquals(R.drawable.gamemenu_soundyesno, image(menu));
    }

    /**
     * Returns the resource id that the button's current drawable was created from, read through
     * the Robolectric shadow; getCurrent picks the active state of a state-list drawable.
     */
    private static int image(ScreenMainMenu menu) {
        ImageButton sound = menu.findViewById(R.id.btnSound);
        return shadowOf(sound.getDrawable().getCurrent()).getCreatedFromResId();
    }
}
