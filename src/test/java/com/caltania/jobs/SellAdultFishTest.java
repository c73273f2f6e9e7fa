/*
 * Buys two fish of id 101 and moves the first one's creation time back past its growing time, then
 * recalculates the tank. It then chooses Sell adult fish from the main menu. The young fish must
 * remain as the very same object, coins must rise by exactly the price the adult computed before
 * the sale, and the score must rise by 2.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.TankState;

import java.util.Date;

import org.junit.Test;

/** Sell adult fish in the main menu sells the grown fish of the tank and keeps the young. */
public class SellAdultFishTest extends GameTest {
    @Test
    public void sellsOnlyTheAdults() throws Exception {
        startGame();
        buy(R.id.btnStoreCreatures, 20, 101, 300, 240);
        buy(R.id.btnStoreCreatures, 20, 101, 500, 240);
        TankState tank = Scene.instance().getCurrentTank();
        FishState adult = tank.getFish().get(0), young = tank.getFish().get(1);
        // a Goldfish grows in 30 minutes
        adult.creationtime = new Date(System.currentTimeMillis() - 31 * 60 * 1000L);
        tank.recalculate();
        assertEquals(100, adult.agePercents);
        // The price is read before selling, since the fish is gone from the tank afterward.
        int price = adult.calculatePrice(null);
        int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();

        menu(R.id.btnSellAdultFish);
        idle();
        assertEquals(1, tank.getFish().size());
        assertSame(young, tank.getFish().get(0));
        assertEquals(coins + price, GameState.instance().getCoins());
        assertEquals(score + 2, GameState.instance().getScore());
    }
}
