package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.social.SocialGuests;
import com.caltania.social.SocialManager;
import com.caltania.windows.MessageBox;

import java.util.Date;

import org.junit.Test;

/** Guest visit credits: which visits count, and a tank's clean and feed times follow the visits. */
public class GuestRulesTest extends GameTest {
    @Test
    public void visitsCreditOnceAndUpdateTheTank() throws Exception {
        startGame();
        waitFor(() -> GameState.instance().getSocialUserId().length() > 0);
        TankState tank = Scene.instance().getCurrentTank();
        FishState fish = tank.addFish(101, new Vector2(300, 200));
        Date fedBefore = new Date(System.currentTimeMillis() - 3 * 3600 * 1000);
        fish.lastfeedtime = fedBefore;
        long tankId = tank.getDatabaseId();
        visit("friend", tankId, 0, 100, 100);     // a plain visit earns nothing
        visit("friend", tankId, 3, 100, 100);     // nor does dolphin training
        visit("friend", tankId + 1, 2, 100, 100); // another tank's visits are not this tank's
        visit("friend", tankId, 2, 5, 5);         // feeding counts
        visit("friend", tankId, 1, 3, 3);         // cleaning counts, and it is the latest visit
        // read them as a later start does (without the splash waiting for them)
        SocialManager.instance().setVisitorsCallback(null);
        SocialManager.instance().readMyVisitors();
        waitFor(() -> SocialManager.instance().getVisitors() != null && SocialManager.instance().getVisitors().size() == 5);
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();

        assertTrue(Scene.instance().updateTanksStateByGuestsAction());
        assertEquals(coins + 8, GameState.instance().getCoins());
        assertEquals(score + 8, GameState.instance().getScore());
        waitFor(() -> openDialogs().stream().anyMatch(d -> d instanceof MessageBox));
        assertTrue(text(window(MessageBox.class)).contains("You have earned 8 coins and 8 xp through your friends visits."));
        Date cleaned = null;
        for (SocialGuests.GuestEntry v : SocialManager.instance().getVisitors()) {
            if (v.action == SocialGuests.EGuestAction.eCleanedTank) {
                cleaned = v.date;
            }
        }
        assertEquals(cleaned, tank.lastcleantime);
        assertTrue(fish.lastfeedtime.after(fedBefore));

        // the same visits are not credited twice
        assertFalse(Scene.instance().updateTanksStateByGuestsAction());
        assertEquals(coins + 8, GameState.instance().getCoins());
    }
}
