/*
 * Two tests whose order is fixed by name, a_ before b_, because the second needs the data the
 * first leaves behind. a_play changes coins, shells, mastery, sound, tank contents and
 * breeding-lab slots, then waits until the save appears as the user's context on the social
 * server, and keeps the data. b_restart restores that data before starting the game in its own
 * instrumented package, then checks that each change came back.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.breedinglab.BreedingLab;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.inappbilling.util.Base64;
import com.caltania.missions.Missions;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.TankState;
import com.caltania.windows.DialogTutorial;
import com.caltania.windows.MessageBox;
import com.caltania.windows.ScreenBLChooseSlot;
import com.caltania.windows.ScreenMainMenu;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;

import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/** The game's state persists across a restart, and the save is uploaded as the social context. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavingTest extends GameTest {
    @Test
    public void a_play() throws Exception {
        startGame();
        // Cancelling the tutorial here is why b_restart expects the tutorial to count as finished.
        click(window(DialogTutorial.class), R.id.btnCancel);
        Scene.instance().buyFish(101, new Vector2(300, 200));
        Scene.instance().buyPlant(131, new Vector2(400, 150));
        Mastery.instance().increaseMastery(101);
        GameState.instance().increaseBucks(30);
        menu(R.id.btnSound);
        click(window(ScreenMainMenu.class), R.id.btnBreed);
        // Choosing slot 2 and confirming the message box raises the lab to two slots, a count that
        // b_restart checks again.
        click(window(ScreenBLChooseSlot.class), R.id.ctrlBreedingLabSlot2);
        click(window(MessageBox.class), R.id.renameOk);
        assertEquals(2, BreedingLab.instance().getNumSlots());

        // the save reaches the social server as the player's context
        UserController load = new UserController(new RequestControllerObserver() {
            public void requestControllerDidReceiveResponse(RequestController c) {
            }

            public void requestControllerDidFail(RequestController c, Exception e) {
            }
        });
        // Reloads the user context at every check, and passes once the context carries the key
        // "aa", which is where the save is looked up below.
        waitFor(() -> {
            load.loadUserContext();
            Map<String, Object> context = Session.getCurrentSession().getUser().getContext();
            return context != null && context.containsKey("aa");
        });
        // The context value is Base64 text, and decoded it must be the raw SQLite database, whose
        // header begins with "SQLite format 3".
        String save = new String(Base64.decode((String) Session.getCurrentSession().getUser().getContext().get("aa")));
        assertTrue(save.startsWith("SQLite format 3"));
        // This must come after the upload check, so that what is kept for b_restart includes every
        // change above.
        keepData();
    }

    @Test
    @Config(instrumentedPackages = "restart")
    public void b_restart() throws Exception {
        // Data must be restored before startGame, so the game loads the kept save and not a
        // first-start state.
        restoreData();
        startGame();
        assertEquals(470, GameState.instance().getCoins());
        assertEquals(20, GameState.instance().getBucks());
        assertTrue(GameState.instance().getScore() > 0);
        TankState tank = Scene.instance().getCurrentTank();
        assertEquals(101, tank.getFish().get(0).objId);
        assertEquals(131, tank.getPlants().get(0).objid);
        assertEquals(1, Missions.instance().getAvailableMissions().stream()
                .filter(m -> m.ID.equals("1")).findFirst().get().CurValue);
        // increaseMastery was called once for id 101 in a_play, so one level of mastery must
        // survive the restart.
        assertEquals(1, Mastery.instance().get(101).currentMastery);
        assertEquals(2, BreedingLab.instance().getNumSlots());
        assertTrue(Tutorial.instance().isFinished());
        // A single press of the sound button in a_play turned it off, and the stored setting keeps
        // it off after the restart.
        assertFalse(GameState.instance().getSoundEnabled());
    }
}
