/*
 * Builds the lists shown when choosing fish for breeding from the fish table in Database. Each
 * entry records a fish, its pair, and whether each of them is in any tank of the Scene.
 * getAllBreedableFish lists every fish with a positive pairId. getAllCompatibleFish lists only the
 * fish whose pair is the current slot's first fish, so that fish must be chosen first. Both lists
 * pass through normalizeDataset, which puts fish in tanks first and orders each group by the
 * unlock level of its hybrid.
 */
package com.caltania.breedinglab;

import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.persistance.FishState;
import com.caltania.persistance.TankState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class BreedingLabHelper {
    private static BreedingLabHelper instance;

    // singleton, use instance()
    private BreedingLabHelper() {
    }

    public class BLSelectionData
    {
        public int fishId = 0;
        public boolean fishPresent = false;
        public int pairId = 0;
        public boolean pairPresent = false;
    }

    public class ByLevelComparator implements Comparator<BLSelectionData> {
        @Override
        public int compare(BLSelectionData left, BLSelectionData right) {
            Database.DataObj objLeft = Database.instance().getObj(left.fishId);
            objLeft = Database.instance().getObj(Integer.parseInt(objLeft.getDetail("hybridId")));
            Database.DataObj objRight = Database.instance().getObj(right.fishId);
            objRight = Database.instance().getObj(Integer.parseInt(objRight.getDetail("hybridId")));
            // Compares the unlock levels of each fish's hybrid, not of the fish itself.
            return Integer.valueOf(objLeft.enabledFromLevel).compareTo(objRight.enabledFromLevel);
        }
    }

    public class ByExistanceComparator implements Comparator<BLSelectionData> {
        @Override
        public int compare(BLSelectionData left, BLSelectionData right) {
            Boolean f1 = left.fishPresent;
            Boolean f2 = right.fishPresent;
            // The swapped arguments put present fish (true) before absent ones.
            return f2.compareTo(f1);
        }
    }


    public ArrayList<BLSelectionData> normalizeDataset(ArrayList<BLSelectionData> arr) {
        // Collections.sort is stable, so the second sort moves present fish first while keeping
        // the level order inside each group. Swapping the two calls would lose that level order.
        Collections.sort(arr, new ByLevelComparator());
        Collections.sort(arr, new ByExistanceComparator());
        return arr;
    }

    static Boolean isFishPresent(int objId) {
        // Scans every fish in every tank and returns on the first match.
        for(TankState ts : Scene.instance().getTanks()) {
            Iterator<FishState> iterator = ts.getFish().iterator();
            while(iterator.hasNext())
                if(iterator.next().objId == objId)
                    return true;
        }
        return false;
    }


    public ArrayList<BLSelectionData> getAllBreedableFish() {
        ArrayList<BLSelectionData> arr = new ArrayList<BLSelectionData>();
        ArrayList<Database.DataObj> arrfish = Database.instance().getAllFish();
        for(Database.DataObj obj : arrfish) {
            String pairId = obj.getDetail("pairId");
            // Fish with an empty pairId detail are skipped before parsing, and only positive ids
            // count as breedable.
            if(pairId.length() > 0) {
                int pid = Integer.parseInt(pairId);
                if(pid > 0) { // fish can be breeded!
                    BLSelectionData blsd = new BLSelectionData();
                    blsd.fishId = obj.id;
                    blsd.pairId = pid;
                    blsd.fishPresent = isFishPresent(obj.id);
                    blsd.pairPresent = isFishPresent(pid);
                    arr.add(blsd);
                }
            }
        }
        return normalizeDataset(arr);
    }

    public ArrayList<BLSelectionData> getAllCompatibleFish() {
        // Reads the first fish of the current slot, so a slot must be current and its first fish
        // set.
        Database.DataObj objSelected = Database.instance().getObj(BreedingLab.instance().getCurrentSlot().fishF_id);
        ArrayList<BLSelectionData> arr = new ArrayList<BLSelectionData>();
        ArrayList<Database.DataObj> arrfish = Database.instance().getAllFish();
        for(Database.DataObj obj : arrfish) {
            String pairId = obj.getDetail("pairId");
            if(pairId.length() > 0) {
                int pid = Integer.parseInt(pairId);
                // Keeps a fish only when its pairId names the selected first fish.
                if(pid == objSelected.id) { // fish can be breeded!
                    BLSelectionData blsd = new BLSelectionData();
                    blsd.fishId = obj.id;
                    blsd.pairId = pid;
                    blsd.fishPresent = isFishPresent(obj.id);
                    blsd.pairPresent = isFishPresent(pid);
                    arr.add(blsd);
                }
            }
        }
        return normalizeDataset(arr);
    }


    public static BreedingLabHelper instance() {
        if (instance == null)
            instance = new BreedingLabHelper();
        return instance;
    }


}
