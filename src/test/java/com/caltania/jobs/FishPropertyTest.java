/*
 * Checks the fish property window and moving a fish between tanks. Two fish are bought into a
 * second tank, and one is opened by tapping it. Rename, the sale lock, instant grow and sell are
 * each checked against the window text and the saved database row. The other fish is then dragged
 * onto the first tank's tile in the open tanks list, and must move there both in memory and in the
 * database.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.DialogRename;
import com.caltania.windows.ScreenFishProperty;

import org.junit.Test;

/** The fish property window (prices, rename, lock, instant grow, sell) and moving a fish to another tank. */
public class FishPropertyTest extends GameTest {
    @Test
    public void fishPropertyAndMoveToOtherTank() throws Exception {
        startGame();
        buy(R.id.btnStoreAccessories, 0, 124); // a second tank, which becomes the current one
        buy(R.id.btnStoreCreatures, 11, 102, 300, 240); // two Red Angelfish (60 coins each, grow in 2 h)
        tap(500, 240);
        menu(R.id.btnClose);
        TankState second = Scene.instance().getCurrentTank();
        // The tank and two fish at 60 coins each must leave 80 coins.
        assertEquals(80, GameState.instance().getCoins());

        FishState fish = tapFish(second.getFish().get(0));
        ScreenFishProperty w = window(ScreenFishProperty.class);
        String t = text(w);
        // The full text is the failure message, so a mismatch shows what the window displayed.
        assertTrue(t, t.contains("Red Angelfish") && t.contains("left") && t.contains("58%\nHungry") && t.contains("Adult price\n120"));

        click(w, R.id.fishPropBtnRename);
        ((EditText) window(DialogRename.class).findViewById(R.id.renameText)).setText("Goldie");
        click(window(DialogRename.class), R.id.renameOk);
        assertEquals("Goldie", saved("select name from fish where id=" + fish.getDatabaseId()));

        click(w, R.id.fishPropDontSell);
        // A locked fish is saved with lockedforsale 1, and the Sell button is hidden while the
        // lock holds.
        assertEquals("1", saved("select lockedforsale from fish where id=" + fish.getDatabaseId()));
        assertFalse(w.findViewById(R.id.fishPropBtnSell).isShown());
        click(w, R.id.fishPropDontSell);
        // A second click removes the lock.
        assertEquals(0, fish.lockedforsale);

        click(w, R.id.fishPropBtnInstantGrow);
        // Instant grow asks for 1 shell, which takes bucks from 10 to 9.
        assertTrue(answer().contains("for 1 Shells?"));
        assertEquals(9, GameState.instance().getBucks());
        assertEquals(100, fish.agePercents);
        // The window closes after growing, so the fish has to be tapped again to see its new
        // state.
        assertFalse(w.isShowing());

        tapFish(fish);
        w = window(ScreenFishProperty.class);
        // The expected sale price comes from the same calculation the window uses.
        int price = fish.calculatePrice(null);
        assertTrue(text(w).contains("100%\nAdult") && text(w).contains("Price now\n" + price));
        assertFalse(w.findViewById(R.id.fishPropBtnInstantGrow).isShown());
        click(w, R.id.fishPropBtnSell);
        // Selling adds the price to the 80 coins and deletes the fish's row.
        assertEquals(80 + price, GameState.instance().getCoins());
        assertEquals("0", saved("select count(*) from fish where id=" + fish.getDatabaseId()));

        // drag the other fish onto the first tank's tile in the open tanks list
        tap(hud("btnScrollTanks"));
        // These frames let the tanks list finish opening before the drag starts.
        frames(40);
        FishState other = second.getFish().get(0);
        Vector2 p = other.getFish().mPosition;
        // The test waits until the fish swims into the middle band, so the press lands on it and
        // not on the HUD.
        waitFor(() -> p.x > 100 && p.x < 700 && p.y > 130 && p.y < 330);
        touch(MotionEvent.ACTION_DOWN, p.x, 480 - p.y);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 200, 150);
        frames(1);
        // The drag ends on the first tank's tile in the open list.
        touch(MotionEvent.ACTION_UP, 64, 56);
        frames(2);
        TankState first = Scene.instance().getTanks().get(0);
        assertTrue(first.getFish().contains(other) && second.getFish().isEmpty());
        // The moved fish's row now points to the first tank through parentid.
        assertEquals("" + first.getDatabaseId(), saved("select parentid from fish where id=" + other.getDatabaseId()));
    }
}
