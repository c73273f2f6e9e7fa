/*
 * Checks that each feeding pays only for the fish it feeds. The score is raised to reach level 5,
 * one fish is bought, and the feed tool is used eight times. Each time, the fish is first made
 * hungry again by backdating its last feeding, and the coin and xp gains are checked for that one
 * fish.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.tools.ToolBase;
import com.caltania.tools.ToolManager;

import java.util.Date;

import org.junit.Test;

/** The feeding reward (level x 0.05 xp and x 0.02 coins per fish fed, at least 1) counts each feeding's fish only. */
public class FeedRewardTest extends GameTest {
    @Test
    public void eachFeedingPaysForItsOwnFish() throws Exception {
        startGame();
        // Raises the score to exactly 600 whatever it was, which must put the player at level 5.
        GameState.instance().increaseScore(600 - GameState.instance().getScore());
        assertEquals(5, GameState.instance().getCurrentLevel());
        Scene.instance().buyFish(101, new Vector2(400, 240));
        FishState fish = Scene.instance().getCurrentTank().getFish().get(0);
        for (int i = 0; i < 8; i++) {
            // Seven hours unfed, then a recalculation, makes the fish hungry again for this round.
            fish.lastfeedtime = new Date(System.currentTimeMillis() - 7 * 3600 * 1000L);
            fish.recalculate();
            int coins = GameState.instance().getCoins(), score = GameState.instance().getScore();
            ToolManager.instance().setCurrentTool(ToolBase.EToolType.eFeedFish);
            // Food is dropped on the fish itself; y is flipped as 480 minus the scene y.
            tap(fish.getFish().mPosition.x, 480 - fish.getFish().mPosition.y);
            // The reward is checked only once the fish has finished eating.
            waitFor(() -> fish.hungerPercents == 0);
            // one fish at level 5: 0.25 xp and 0.1 coins, raised to 1 each
            assertEquals(coins + 1, GameState.instance().getCoins());
            assertEquals(score + 1, GameState.instance().getScore());
        }
    }
}
