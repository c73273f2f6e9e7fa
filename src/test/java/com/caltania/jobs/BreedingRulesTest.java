/*
 * Starts the game and checks, through BreedingLabHelper, how the breedable list changes as fish
 * 103 and then 102 are bought. It then picks both fish in the first breeding slot and checks the
 * compatible list and the hybrid id that results.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.caltania.GameTest;
import com.caltania.breedinglab.BreedingLab;
import com.caltania.breedinglab.BreedingLabHelper;
import com.caltania.breedinglab.BreedingLabHelper.BLSelectionData;
import com.caltania.dolphinplay.Scene;

import java.util.List;

import org.junit.Test;

/** Breeding compatibility: which fish can be picked (owned, pair owned), the pair list, the hybrid. */
public class BreedingRulesTest extends GameTest {
    @Test
    public void compatibility() throws Exception {
        startGame();
        BreedingLabHelper helper = BreedingLabHelper.instance();
        // Before any purchase both species are listed, and neither they nor their pairs are owned.
        assertEquals("102 -/- 103 -/-", rows(helper.getAllBreedableFish()));

        Scene.instance().buyFish(103, new Vector2(300, 200));
        // owned fish first; the goldfish has no pair and is never listed
        assertEquals("103 own/- 102 -/pair", rows(helper.getAllBreedableFish()));
        Scene.instance().buyFish(102, new Vector2(400, 200));
        assertEquals("102 own/pair 103 own/pair", rows(helper.getAllBreedableFish()));

        BreedingLab lab = BreedingLab.instance();
        lab.setCurrentSlot(lab.getBreedingSlot(0));
        lab.showSelectFishScreen(true);
        lab.selectFish(103);
        lab.showSelectFishScreen(false);
        // With 103 selected in the slot, 102 is the only compatible entry.
        assertEquals("102 own/pair", rows(helper.getAllCompatibleFish()));
        lab.selectFish(102);
        assertEquals(104, lab.getCurrentSlot().hybrid_id);
    }

    /**
     * Renders each entry as its id, then own or -, then pair or -, with entries separated by
     * spaces; an empty list gives an empty string.
     */
    private static String rows(List<BLSelectionData> list) {
        StringBuilder sb = new StringBuilder();
        for (BLSelectionData d : list) {
            sb.append(sb.length() > 0 ? " " : "").append(d.fishId).append(d.fishPresent ? " own/" : " -/")
                    .append(d.pairPresent ? "pair" : "-");
        }
        return sb.toString();
    }
}
