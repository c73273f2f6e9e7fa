/*
 * Drives the missions singleton directly through missionValidate and collectPrize. It reads which
 * mission IDs are listed as the score level rises and linked missions finish, and checks that
 * progress goes to the mission whose object matches. It also checks what a prize pays in coins,
 * shells and XP.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;
import com.caltania.missions.TSMissionData.TSMissionType;
import com.caltania.persistance.GameState;
import com.caltania.windows.DialogTutorial;

import java.util.TreeSet;

import org.junit.Test;

/** Missions: unlock level, LinkID, matching object, and the prize (sign of Price, XP). */
public class MissionRulesTest extends GameTest {
    @Test
    public void unlockingAndPaying() throws Exception {
        startGame();
        frames(10);
        click(window(DialogTutorial.class), R.id.btnCancel);
        Missions m = Missions.instance();
        GameState gs = GameState.instance();
        // level 0: 4 needs level 1, 6 level 2; 2 waits for 1, 6 for 5
        assertEquals("[1, 3, 5, 7, 8, 9]", listed());

        // Mission 2 is not listed yet, so this purchase counts toward nothing and mission 2 later
        // still starts from 0.
        m.missionValidate(TSMissionType.BuyTotalFishCounter, null); // 2 is still locked by 1
        m.missionValidate(TSMissionType.BuyParticularFishCounter, "102"); // not a goldfish
        m.missionValidate(TSMissionType.BuyParticularFishCounter, "101");
        assertEquals(1, mission("1").CurValue);
        m.missionValidate(TSMissionType.BuyParticularFishCounter, "101");
        assertEquals(true, mission("1").MissionComplete);
        assertEquals(0, mission("2").CurValue);

        gs.increaseScore(20); // level 1
        assertEquals("[1, 2, 3, 4, 5, 7, 8, 9]", listed());
        gs.increaseScore(40); // level 2: 6 still waits for 5
        assertEquals("[1, 2, 3, 4, 5, 7, 8, 9]", listed());
        m.missionValidate(TSMissionType.TrainDolphin, "");
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", listed());

        // 500 + 20 coins and 60 + 5 score give 520 and 65, and the collected mission leaves the
        // list.
        m.collectPrize(mission("1")); // 20 coins, 5 xp
        assertEquals(520, gs.getCoins());
        assertEquals(65, gs.getScore());
        assertEquals("[2, 3, 4, 5, 6, 7, 8, 9]", listed());

        // Mission 2 is listed now, so these five purchases count toward it.
        for (int i = 0; i < 5; i++) {
            m.missionValidate(TSMissionType.BuyTotalFishCounter, null);
        }
        m.collectPrize(mission("2")); // Price -2: 2 shells, 10 xp
        // A negative Price pays shells, not coins: bucks go from 10 to 12 while coins stay at 520,
        // and the score goes from 65 to 75.
        assertEquals(12, gs.getBucks());
        assertEquals(520, gs.getCoins());
        assertEquals(75, gs.getScore());

        // every happiness mission takes the level reached
        TSMissionData h1 = add(m, TSMissionType.ReachHappinessLevel, "h1", "");
        TSMissionData h2 = add(m, TSMissionType.ReachHappinessLevel, "h2", "");
        m.missionValidate(TSMissionType.ReachHappinessLevel, "60");
        assertEquals(60, h1.CurValue);
        assertEquals(60, h2.CurValue);

        // a particular sale counts where no total-sold mission is listed
        Missions fresh = new Missions();
        TSMissionData sale = add(fresh, TSMissionType.SellParticularAdultFishCounter, "s1", "101");
        fresh.missionValidate(TSMissionType.SellParticularAdultFishCounter, "101");
        assertEquals(1, sale.CurValue);
    }

    /**
     * Builds a bare mission of the given type and object, with no link, a task of "%s" and a limit
     * of 100, and adds it to the given instance.
     */
    private static TSMissionData add(Missions m, TSMissionType type, String id, String obj) {
        TSMissionData d = new TSMissionData();
        d.CategoryID = type;
        d.ID = id;
        d.ObjID = obj;
        d.LinkID = "";
        d.Task = "%s";
        d.Limit = 100;
        m.addMissionDataToArray(d);
        return d;
    }

    /**
     * Collects the listed IDs into a sorted set, so the compared string has a fixed order whatever
     * order the list has.
     */
    private static String listed() {
        TreeSet<String> ids = new TreeSet<String>();
        for (TSMissionData d : Missions.instance().getAvailableMissions()) {
            ids.add(d.ID);
        }
        return ids.toString();
    }

    /**
     * Throws when the ID is not listed, so asking for a locked mission fails the test.
     */
    private static TSMissionData mission(String id) {
        for (TSMissionData d : Missions.instance().getAvailableMissions()) {
            if (d.ID.equals(id)) {
                return d;
            }
        }
        throw new AssertionError("mission " + id + " not listed");
    }
}
