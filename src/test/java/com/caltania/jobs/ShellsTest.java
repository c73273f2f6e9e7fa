package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.inappbilling.TSIAPItem;
import com.caltania.persistance.GameState;
import com.caltania.windows.ScreenIAP;
import com.caltania.windows.ScreenMainMenu;
import com.caltania.windows.controls.CtrlLabelGameScreen;

import market.Store;

import org.junit.Test;

/**
 * The shells and coins window from the HUD shells label and from the main menu; its packs
 * from config; Buy asks the store (unpaid: nothing; paid: the pack); the offer-wall button.
 */
public class ShellsTest extends GameTest {
    @Test
    public void shellsAndCoinsWindow() throws Exception {
        startGame();
        tap(((CtrlLabelGameScreen) hud("lblBucks")).btn);
        String packs = packs(window(ScreenIAP.class));
        assertTrue(packs.contains("1000 coins for: $0.99") && packs.contains("5000 coins for: $3.99"));
        assertTrue(packs.contains("20 shells for: $0.99") && packs.contains("100 shells for: $3.99"));

        // Back closes it; the label opens it again
        click(window(ScreenIAP.class), R.id.btnBack);
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof ScreenIAP));
        tap(((CtrlLabelGameScreen) hud("lblBucks")).btn);

        // the store answers unpaid: nothing is granted
        buy(window(ScreenIAP.class), "coins_1000");
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof ScreenIAP));
        assertEquals(500, GameState.instance().getCoins());
        assertEquals(10, GameState.instance().getBucks());

        // from the main menu: the offer wall has no offers; Back returns to the menu
        menu(R.id.btnShells);
        click(window(ScreenIAP.class), R.id.showOfferWallOk);
        click(window(ScreenIAP.class), R.id.btnBack);
        click(window(ScreenMainMenu.class), R.id.btnShells);

        // a paid purchase grants the pack, shells for a shells pack
        Store.payNextPurchase();
        buy(window(ScreenIAP.class), "shells_20");
        assertEquals(30, GameState.instance().getBucks());
        assertEquals(500, GameState.instance().getCoins());
    }

    private String packs(ScreenIAP iap) {
        ListView list = iap.findViewById(android.R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private void buy(ScreenIAP iap, String sku) {
        ListView list = iap.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TSIAPItem) list.getAdapter().getItem(i)).sku.equals(sku)) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.iapCellButtonBuy).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no pack " + sku);
    }
}
