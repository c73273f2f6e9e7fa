/*
 * Keeps the breeding slots in a lazily created singleton. The slots are loaded from Persistance on
 * first use and saved back after each purchase, start, speed-up or reset. The UI picks a slot with
 * setCurrentSlot and then opens the fish window with showSelectFishScreen, whose flag tells
 * selectFish which parent to fill. The methods without a slot argument act on that current slot,
 * so it must be set first. Timing is recomputed on each call from the hybrid's ageningtime detail
 * and the slot's start time.
 */
package com.caltania.breedinglab;

import android.content.Context;

import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.persistance.Persistance;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;
import com.caltania.windows.controls.CtrlBreedingLabSlot;

import java.util.ArrayList;
import java.util.Date;

public class BreedingLab {
    private static BreedingLab instance;
    ArrayList<BreedingLabData> arrSlots = new ArrayList<BreedingLabData>();

    BreedingLabData currentSlot = null;
    boolean isSelectingFirstFish = false;

    private BreedingLab() {
        load();
    }

    public static BreedingLab instance() {
        if(instance == null)
            instance = new BreedingLab();
        return instance;
    }

    void load() {
        // If storage holds no slots, one default slot is added in memory; it is written only by a
        // later save.
        arrSlots = Persistance.instance().getBreedingSlots();
        if(arrSlots.size() == 0)
            arrSlots.add(new BreedingLabData()); // add first default slots
    }

    public BreedingLabData getBreedingSlot(int index) {
        // An index at or past the end returns null.
        return (index < arrSlots.size()) ? arrSlots.get(index) : null;
    }
    public int getNumSlots() {
        return arrSlots.size();
    }


    public void buySlot(CtrlBreedingLabSlot uislot) {
        // The amount grows with the slot count: with 2 slots it is -(2+1)*10 = -30. The slot is
        // added, indexed and saved only when assertBuy returns true.
        boolean res = Scene.instance().assertBuy(uislot.getContext(), -(getNumSlots() + 1) * 10);
        if(res)
        {
            BreedingLabData bld = new BreedingLabData();
            arrSlots.add(bld);
            uislot.setIndex(getNumSlots() - 1);
            Persistance.instance().saveBreedingSlots(arrSlots);
        }
    }

    public void setCurrentSlot(BreedingLabData bld) {
        currentSlot = bld;
    }

    public BreedingLabData getCurrentSlot() {
        return currentSlot;
    }

    public boolean getIsSelectingPairFish() {
        // True whenever the first-fish flag is off, meaning the pair fish is being chosen.
        return !isSelectingFirstFish;
    }


    public void showSelectFishScreen(boolean b) {
        // Set before the window opens because selectFish reads it to choose the parent field.
        isSelectingFirstFish = b;
        WindowHelper.instance().showWindow(TSWindowEnum.we_SelectBreedingLabFish);
    }

    public void selectFish(int fishId) {
        if(isSelectingFirstFish)
            getCurrentSlot().setFishFId(fishId);
        else
            getCurrentSlot().setFishSId(fishId);
    }

    public boolean startBreeding(Context context, int buyPrice) {
        boolean success = false;
        if(Scene.instance().assertBuy(context, buyPrice))
        {
            // A start time of now makes isBreedStarted true and starts the countdown read by
            // getBreedingTimeLeft.
            getCurrentSlot().breedStartTime = new Date(); // start breeding!
            Persistance.instance().saveBreedingSlots(arrSlots);
            success = true;
        }
        return success;
    }

    public boolean speedupBreeding(int buyPrice) {
        boolean success = false;
        if(Scene.instance().assertBuy(buyPrice))
        {
            // move the start back so that only 10 seconds remain
            getCurrentSlot().breedStartTime = new Date(System.currentTimeMillis() - (getBreedingTime() - 10) * 1000);
            // Example: a 30-second breeding time moves the start to 20 s ago, leaving 30 - 20 = 10
            // s.
            Persistance.instance().saveBreedingSlots(arrSlots);
            success = true;
        }
        return success;
    }


    public void resetSlot() {
        // The future start time makes isBreedStarted false, and the zero hybrid makes
        // isBreedingComplete false.
        getCurrentSlot().breedStartTime = new Date(2040, 0, 0);
        getCurrentSlot().fishF_id = 0;
        getCurrentSlot().fishS_id = 0;
        getCurrentSlot().hybrid_id = 0;
        Persistance.instance().saveBreedingSlots(arrSlots);
    }

    public int getBreedingTimeLeft(BreedingLabData bs) {
        Database.DataObj hybrid = Database.instance().getObj(bs.hybrid_id);
        assert hybrid != null;
        // ageningtime is scaled by 60/100 into seconds, so 200 gives 120 s. If breeding started 30
        // s ago, 90 s are left, and the result turns negative once the time has passed.
        int breedingTime = (int)(Integer.parseInt(hybrid.getDetail("ageningtime")) * 60 / 100.0f);
        long timeSpent = (new Date().getTime() - bs.breedStartTime.getTime()) / 1000;
        int timeLeft = breedingTime - (int)timeSpent;
        return timeLeft;
    }

    public int getBreedingTime() {
        Database.DataObj hybrid = Database.instance().getObj(getCurrentSlot().hybrid_id);
        assert hybrid != null;
        int breedingTime = (int)(Integer.parseInt(hybrid.getDetail("ageningtime")) * 60 / 100.0f); // seconds
        return breedingTime;
    }

    public int getBreedingTimeLeft() {
        return getBreedingTimeLeft(getCurrentSlot());
    }

    public int getBreedingProgressPercents(BreedingLabData bs) {
        Database.DataObj hybrid = Database.instance().getObj(bs.hybrid_id);
        assert hybrid != null;
        int breedingTime = (int)(Integer.parseInt(hybrid.getDetail("ageningtime")) * 60 / 100.0f);
        // With 120 s total and 90 s left, the result is 30*100/120 = 25. It exceeds 100 after
        // completion and is negative while the start time lies in the future.
        int timeSpent = (breedingTime - getBreedingTimeLeft(bs)) * 100;
        return (int)((float)timeSpent / breedingTime);
    }

    public int getBreedingProgressPercents() {
        return getBreedingProgressPercents(getCurrentSlot());
    }
}
