package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.OfferWallHelper;
import com.caltania.persistance.GameState;
import com.caltania.tools.ToolManager;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iPublisher;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 31: the offer-wall balance is redeemed when the game loads and when the activity restarts. */
public class OfferWallRedeemTest extends GameTest {
    private int redeems;

    @Test
    public void redeemOnLoadAndRestart() throws Exception {
        startServer();
        launch();
        // the offer wall, its redeem calls counted
        Field publisher = OfferWallHelper.class.getDeclaredField("w3iInstance");
        publisher.setAccessible(true);
        publisher.set(OfferWallHelper.instance(), new W3iPublisher(game, new ApplicationInputs()) {
            @Override
            public void redeemCurrency(Activity activity, W3iCurrencyListener listener) {
                redeems++;
                super.redeemCurrency(activity, listener);
            }
        });
        waitFor(() -> Gdx.input.getInputProcessor() == ToolManager.instance()
                && Scene.instance().getCurrentTank() != null);
        assertEquals(1, redeems);

        controller.stop();
        controller.restart();
        controller.resume();
        idle();
        assertEquals(2, redeems);
        // nothing to redeem
        assertEquals(500, GameState.instance().getCoins());
        assertEquals(10, GameState.instance().getBucks());
    }
}
