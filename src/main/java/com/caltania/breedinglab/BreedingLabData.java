/*
 * Holds one breeding slot's persisted state: two parent fish ids, a hybrid id derived from the
 * first parent, and a start time. The default start time lies in the future, so a new slot reads
 * as not started.
 */
package com.caltania.breedinglab;

import com.caltania.helpers.Database;
import com.caltania.persistance.Storeable;

import java.util.Date;

public class BreedingLabData extends Storeable {
    public Date breedStartTime = new Date(2040, 0, 0); // long time in the future
    public int fishF_id = 0; // fish 1
    public int fishS_id = 0; // fish 2
    public int hybrid_id = 0; // hybrid fish

    public boolean isBought() {
        return true;
    }
    public boolean isBreedStarted() {
        return breedStartTime.compareTo(new Date()) < 0;
    }

    void setHybrid() {
        if(fishF_id != 0 && fishS_id != 0) {
        Database.DataObj dobj = Database.instance().getObj(fishF_id);
        hybrid_id = Integer.parseInt(dobj.getDetail("hybridId"));
        }
    }

    public void setFishFId(int fishId) {
        fishF_id = fishId;
    }

    public void setFishSId(int fishId) {
        fishS_id = fishId;
        // The hybrid is filled only here, so the first fish must be set before the second.
        setHybrid();
    }

    public boolean isBreedingComplete() {
        return (hybrid_id != 0) && (BreedingLab.instance().getBreedingTimeLeft(this) < 0);
    }
}
