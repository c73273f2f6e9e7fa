package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;
import com.caltania.windows.DialogRename;
import com.caltania.windows.MessageBox;
import com.caltania.windows.WindowHelper;
import com.caltania.windows.controls.CtrlTanksScrollPane;

import org.junit.Test;

/** The tanks list slides open and closed; switch, rename and sell tanks; the last tank stays. */
public class TanksListTest extends GameTest {
    @Test
    public void switchRenameAndSellTanks() throws Exception {
        startGame();
        TankState first = Scene.instance().getCurrentTank();
        buy(R.id.btnStoreAccessories, 0, 124);
        frames(2);
        TankState second = Scene.instance().getCurrentTank();
        CtrlTanksScrollPane pane = WindowHelper.instance().getUI().tanksListPane;
        assertEquals(2, pane.getActors().size());

        tap(hud("btnScrollTanks"));
        frames(40);
        assertTrue(pane.opened);
        assertEquals(480 - 136, pane.y, 0);
        tap(64, 56); // the first tile's picture (tiles are 115 apart, 136 high)
        assertSame(first, Scene.instance().getCurrentTank());

        tap(115 + 30, 117); // Rename on the second tile
        ((EditText) window(DialogRename.class).findViewById(R.id.renameText)).setText("Reef");
        click(window(DialogRename.class), R.id.renameOk);
        assertEquals("Reef", saved("select name from tanks where id=" + second.getDatabaseId()));

        tap(115 + 100, 117); // Sell on the second tile, then confirm
        idle();
        assertTrue(answer().contains("Are you sure you want to sell this tank?"));
        frames(2);
        assertEquals(1, Scene.instance().getTanks().size());
        assertEquals("1", saved("select count(*) from tanks"));
        assertEquals(1, pane.getActors().size());

        tap(100, 117); // Sell on the last tank: confirming leaves it
        idle();
        click(window(MessageBox.class), R.id.renameOk);
        assertSame(first, Scene.instance().getTanks().get(0));
        // money changes are still saved afterwards
        buy(R.id.btnStorePlants, 0, 131, 400, 250);
        assertEquals(190, GameState.instance().getCoins());
        assertEquals("190", saved("select coins from state"));

        tap(hud("btnScrollTanks"));
        frames(40);
        assertEquals(480, pane.y, 0);
    }
}
