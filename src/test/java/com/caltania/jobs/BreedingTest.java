/*
 * Drives the breeding lab through its windows from a fresh start. It buys two angelfish and a
 * second slot, pairs the fish and starts breeding. Instead of waiting, it moves the slot's start
 * time back to reach the speed-up and then the ready state, and finally places the hybrid in the
 * tank.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.caltania.GameTest;
import com.caltania.breedinglab.BreedingLab;
import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.windows.ScreenBL;
import com.caltania.windows.ScreenBLChooseSlot;
import com.caltania.windows.ScreenBLSelectFish;
import com.caltania.windows.DialogTutorial;

import java.util.Date;

import org.junit.Test;

/** Buy a slot, pair the angelfish, breed (shells), speed up, place the hybrid. */
public class BreedingTest extends GameTest {
    @Test
    public void breedAHybrid() throws Exception {
        startGame();
        frames(10);
        click(window(DialogTutorial.class), R.id.btnCancel);
        GameState.instance().increaseScore(20); // level 1 unlocks the blue angelfish
        GameState.instance().increaseBucks(30);
        // Store creatures, subcategory 11, items 102 and 103, each placed with a tap on the tank.
        buy(R.id.btnStoreCreatures, 11, 102, 300, 200);
        buy(R.id.btnStoreCreatures, 11, 103, 500, 200);

        openBreedingLab();
        click(window(ScreenBLChooseSlot.class), R.id.ctrlBreedingLabSlot2); // BUY
        assertTrue(answer().contains("cost 20 shells"));
        assertEquals(2, BreedingLab.instance().getNumSlots());
        assertEquals(20, GameState.instance().getBucks());

        click(window(ScreenBLChooseSlot.class), R.id.ctrlBreedingLabSlot1);
        click(window(ScreenBL.class), R.id.blSlot1Lbl);
        select("Red Angelfish");
        click(window(ScreenBL.class), R.id.blSlot2Lbl);
        select("Blue Angelfish"); // the only fish paired with the red one
        ScreenBL lab = window(ScreenBL.class);
        assertTrue(text(lab).contains("Purple Angelfish\nBreeding time: 2m"));
        click(lab, R.id.blStartBreeding);
        // Starting the breed costs 5 shells, taking the balance from 20 to 15.
        assertEquals(15, GameState.instance().getBucks());

        // the other slot's window while this one breeds
        click(lab, R.id.btnClose);
        openBreedingLab();
        click(window(ScreenBLChooseSlot.class), R.id.ctrlBreedingLabSlot2);
        // Real time has to pass here, because the breeding start is a Date compared with the
        // system clock, which frames() does not advance.
        Thread.sleep(1100);
        idle();
        click(window(ScreenBL.class), R.id.btnClose);

        BreedingLabData slot = BreedingLab.instance().getBreedingSlot(0);
        slot.breedStartTime = new Date(System.currentTimeMillis() - 100000); // 62 of 162 s left
        openBreedingLab();
        click(window(ScreenBLChooseSlot.class), R.id.ctrlBreedingLabSlot1);
        ScreenBL lab2 = window(ScreenBL.class);
        // 62 s left is shown in whole minutes, so the label reads 1m left.
        waitFor(() -> ((TextView) lab2.findViewById(R.id.blBreedingTimeLeft)).getText().toString().equals("1m left"));
        click(lab2, R.id.blSpeedupBreeding);
        // The speed-up costs 2 shells, taking 15 to 13, and cuts the remaining time to at most 10
        // s.
        assertEquals(13, GameState.instance().getBucks());
        assertTrue(BreedingLab.instance().getBreedingTimeLeft() <= 10);

        // Moving the start back another 11 s passes those at most 10 s, so the slot becomes ready
        // and the button turns to Place to tank.
        slot.breedStartTime = new Date(slot.breedStartTime.getTime() - 11000);
        waitFor(() -> ((TextView) lab2.findViewById(R.id.blStartBreeding)).getText().toString().equals("Place to tank"));
        click(lab2, R.id.blStartBreeding);
        tap(400, 300);
        FishState hybrid = Scene.instance().getCurrentTank().getFish().get(2);
        assertEquals(104, hybrid.objId);
        assertTrue(hybrid.isAlreadyStored());
        // Placing the hybrid clears the slot's hybrid_id to 0.
        assertEquals(0, slot.hybrid_id);
    }

    private void openBreedingLab() throws Exception {
        menu(R.id.btnBreed);
    }

    private void select(String fish) {
        ListView lv = window(ScreenBLSelectFish.class).findViewById(android.R.id.list);
        // Searches only the list's laid-out children, matching on the start of their text, so the
        // wanted row must be on screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (text(lv.getChildAt(i)).startsWith(fish)) {
                lv.getChildAt(i).findViewById(R.id.blSelectLbl).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + fish);
    }
}
