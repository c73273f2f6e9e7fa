/*
 * Caches one MasteryState per object id; the map is loaded through Persistance when the instance
 * is created, and get adds missing entries on demand. increaseMastery puts an id on the to-show
 * list whenever a new level is reached. The list keeps growing until resetFishToShow, and
 * getFishToShow returns the live list itself.
 */
package com.caltania.persistance;

import java.util.ArrayList;
import java.util.Map;

public class Mastery {
	
	private static Mastery instance;
	Map<Integer,MasteryState> mapStates = null;
	ArrayList<Integer> arrFishToShow = new ArrayList<Integer>();
	
    private Mastery() {
    	mapStates = Persistance.instance().loadMastery();
	}
    
    public static Mastery instance() {
	    if(instance == null) {
	    	instance = new Mastery();
	    }
	    return instance;
	  }
    
    /**
     * Unknown ids get a fresh state that is kept in the map but not saved here.
     */
    public MasteryState get(int objid){
    	MasteryState ms =null;
    	if(!mapStates.containsKey(objid)) {
    		ms = new MasteryState(objid);
    		mapStates.put(objid, ms);	
    	} else {
    		ms = mapStates.get(objid);
    	}
	
    	return ms;
    }
    
    public boolean increaseMastery(int objid)
    {
    	MasteryState ms = get(objid);
    	boolean res = ms.increaseMastery();
    	if(res) {// a new mastery level was reached
    		instance().addFishToShow(objid); 
    	}
    	return res;
    }
    
    public void resetFishToShow() {
    	arrFishToShow.clear();
    }
    
    public ArrayList<Integer> getFishToShow() {
    	return arrFishToShow;
    }
    
    private void addFishToShow(int fishid) {
    	arrFishToShow. add(fishid);
    }
    
    public int getMasteryLevel(int objid)
    {
    	return get(objid).getMasteryLevel();
    }
}
