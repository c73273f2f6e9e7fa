package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database.DataObj;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Mastery;
import com.caltania.windows.DialogMasteryInfo;
import com.caltania.windows.DialogMasteryLevel;
import com.caltania.windows.ScreenStore;
import com.caltania.windows.ScreenStoreRoot;

import java.util.Date;

import org.junit.Test;

/**
 * Selling adult fish raises the species' mastery; the level-up window; the store shows the
 * mastery on the fish's row and its icon opens the mastery info.
 */
public class MasteryTest extends GameTest {
    @Test
    public void sellingAdultFishRaisesMastery() throws Exception {
        startGame();
        Scene.instance().buyFish(101, new Vector2(300, 200));
        Scene.instance().buyFish(101, new Vector2(400, 200));
        // 31 minutes later the goldfish (30 minutes to grow) are adults
        for (FishState fs : Scene.instance().getCurrentTank().getFish()) {
            fs.creationtime = new Date(fs.creationtime.getTime() - 31 * 60 * 1000);
        }
        Scene.instance().getCurrentTank().recalculate();

        menu(R.id.btnSellAdultFish);
        frames(5);
        assertEquals(0, Scene.instance().getCurrentTank().getFish().size());
        assertEquals(2, Mastery.instance().get(101).currentMastery);

        // Starter fish: 2 sold reach the first level (next at 5), reward 100 coins and 10 XP
        DialogMasteryLevel levelUp = window(DialogMasteryLevel.class);
        String shown = text(levelUp);
        assertTrue(shown, shown.contains("Goldfish") && shown.contains("Expertise level: Novice") && shown.contains("2/5"));
        assertEquals("100", text(levelUp.findViewById(R.id.lblCoins)).trim());
        assertEquals("10", text(levelUp.findViewById(R.id.lblXp)).trim());
        assertEquals(4000, bar(levelUp));
        click(levelUp, R.id.btnOk);

        // the store's goldfish row shows one star; its icon opens the mastery info
        menu(R.id.btnStore);
        click(window(ScreenStoreRoot.class), R.id.btnStoreCreatures);
        ListView list = window(ScreenStore.class).findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 20);
        idle();
        assertEquals(101, ((DataObj) list.getAdapter().getItem(0)).id);
        View goldfish = list.getAdapter().getView(0, null, list);
        ImageView stars = goldfish.findViewById(R.id.masteryLevel);
        assertEquals(R.drawable.mastery_1_star, shadowOf(stars.getDrawable()).getCreatedFromResId());
        goldfish.findViewById(R.id.storeIcon).performClick();
        idle();
        DialogMasteryInfo info = window(DialogMasteryInfo.class);
        assertTrue(text(info).contains("Expertise level:\nNovice") && text(info).contains("2/5"));
        assertEquals(4000, bar(info));
    }

    /** The progress bar's clip level (0 to 10000). */
    private static int bar(Dialog d) {
        return ((ImageView) d.findViewById(R.id.masteryProgress)).getDrawable().getLevel();
    }
}
