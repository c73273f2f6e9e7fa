/*
 * Counts the offer-wall log lines that report nothing to redeem. There must be one after the game
 * starts and a second after the activity is stopped, restarted and resumed, with coins and shells
 * left at 500 and 10.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.caltania.GameTest;
import com.caltania.persistance.GameState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The offer-wall balance is redeemed when the game loads and when the activity restarts. */
public class OfferWallRedeemTest extends GameTest {
    @Test
    public void redeemOnLoadAndRestart() throws Exception {
        startGame();
        assertEquals(1, redeems());

        controller.stop();
        controller.restart();
        controller.resume();
        idle();
        assertEquals(2, redeems());
        // nothing to redeem
        assertEquals(500, GameState.instance().getCoins());
        assertEquals(10, GameState.instance().getBucks());
    }

    /**
     * Reads the shadow log, so each redeem attempt that finds nothing counts once.
     */
    private static long redeems() {
        return ShadowLog.getLogsForTag("W3iPublisher").stream()
                .filter(log -> log.msg.startsWith("nothing to redeem")).count();
    }
}
