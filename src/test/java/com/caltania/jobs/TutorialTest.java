/*
 * Plays one game from its start through the tutorial's first steps and checks which tutorial text
 * is open after each player action. Continue moves the dialog to the next step, while a tap that
 * belongs to a later step leaves the current text in place. The tutorial column of the state table
 * is checked after the cleaning step and again after Cancel.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.windows.DialogTutorial;

import org.junit.Test;

/** The tutorial's windows follow the player's steps; Continue, Cancel; its state is saved. */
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

        menu(R.id.btnClean);
        assertTrue(tutorial().contains("Swipe your fingers across your aquarium to clean it."));
        click(window(DialogTutorial.class), R.id.btnContinue);
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof DialogTutorial));
        // Eighteen bytes; after the cleaning step only the first four read 01.
        assertEquals("01010101" + "00".repeat(14), saved("select hex(tutorial) from state"));

        buy(R.id.btnStoreCreatures, 20, 101, 400, 240);
        assertTrue(tutorial().contains("followed by \"Food\" from the menu"));
        click(window(DialogTutorial.class), R.id.btnCancel);
        // After Cancel all eighteen bytes read 01, and the feed menu below then opens no tutorial
        // dialog.
        assertEquals("01".repeat(18), saved("select hex(tutorial) from state"));

        menu(R.id.btnFeed);
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof DialogTutorial));
    }

    private String tutorial() {
        idle();
        return text(window(DialogTutorial.class));
    }
}
