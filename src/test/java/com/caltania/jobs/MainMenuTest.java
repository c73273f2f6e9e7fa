/*
 * Checks that the main menu's tool buttons pick the matching tool and close the menu. The HUD menu
 * button must switch back to the pointer tool while it opens the menu, and Help and Close must
 * work from there.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.tools.ToolDirt;
import com.caltania.tools.ToolFeed;
import com.caltania.tools.ToolManager;
import com.caltania.tools.ToolPointer;
import com.caltania.windows.ScreenHelp;
import com.caltania.windows.ScreenMainMenu;

import org.junit.Test;

/** The HUD menu button opens the main menu; Close, Help and the tool buttons. */
public class MainMenuTest extends GameTest {
    @Test
    public void menuButtonsWork() throws Exception {
        startGame();

        menu(R.id.btnClean);
        assertTrue(ToolManager.instance().getCurrentTool() instanceof ToolDirt);
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof ScreenMainMenu));

        menu(R.id.btnFeed);
        assertTrue(ToolManager.instance().getCurrentTool() instanceof ToolFeed);

        tap(hud("btnMainMenu"));
        // Opening the menu resets the active tool, here the feed tool, to the pointer.
        assertTrue(ToolManager.instance().getCurrentTool() instanceof ToolPointer);
        click(window(ScreenMainMenu.class), R.id.btnHelp);
        window(ScreenHelp.class);

        click(window(ScreenHelp.class), R.id.btnClose);
        // Close must leave no main menu window open.
        menu(R.id.btnClose);
        assertEquals(0, openDialogs().stream().filter(d -> d instanceof ScreenMainMenu).count());
    }
}
