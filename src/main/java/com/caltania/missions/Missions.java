/*
 * Keeps one shared mission registry: each mission is grouped by category in a table and also kept
 * in a flat list, and addMissionDataToArray fills both. Game events reach missionValidate as a
 * category plus an optional object id. It advances matching missions that are unlocked and
 * enabled, marks them complete at their limit, shows them and saves them. isEnabled and isProcess
 * gate missions by completion and by a linked prerequisite mission found through the flat list.
 * getAvailableMissions filters with isProcess for display, and collectPrize pays out a mission's
 * reward. Each constructor call replaces the shared instance, so instance() returns the most
 * recently built object.
 */
package com.caltania.missions;

import com.caltania.helpers.Log;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Persistance;
import com.caltania.social.SocialManager;
import com.caltania.windows.WindowHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public class Missions
{
	/**
	 * The lists in this table hold the same mission objects as arrAllMissions, so progress set
	 * through either is seen by both.
	 */
	Hashtable<TSMissionData.TSMissionType, ArrayList<TSMissionData>> dicMissions = new Hashtable<TSMissionData.TSMissionType, ArrayList<TSMissionData>>();
	ArrayList<TSMissionData> arrAllMissions = new ArrayList<TSMissionData>();	
	private static Missions mInstance;
	public Missions()
	{
		mInstance = this;
	}
	static public Missions instance()
	{
		if (mInstance == null)
			mInstance = new Missions();
		return mInstance;
	}
	public void missionValidate(TSMissionData.TSMissionType aID, String idObj)
	{		
		try
		{
			if (idObj == null)
				idObj = "";
			
			// Events are not counted at all while isFriendTank reports true.
			if (SocialManager.instance().isFriendTank())
				return;
			
			// work on a copy so the stored category list is not extended
			ArrayList<TSMissionData> arrMissions = new ArrayList<TSMissionData>(dicMissions.get(aID));
			
			// Selling a particular adult fish also counts toward total-sell missions. Their list
			// is appended after the particular ones, so the particular missions are checked first.
			if (aID == TSMissionData.TSMissionType.SellParticularAdultFishCounter && dicMissions.containsKey(TSMissionData.TSMissionType.SellTotalFishCounter))
			{
				arrMissions.addAll(dicMissions.get(TSMissionData.TSMissionType.SellTotalFishCounter));
			}
			
			int curLevel = GameState.instance().getCurrentLevel();
			int targetReachHappiness = 0;
			for (int i = 0; i < arrMissions.size(); i++)
			{
				TSMissionData m = arrMissions.get(i);
				// Once a total-sell mission is reached, the cleared id stays empty for every later
				// mission in this loop, so any sale matches them.
				if (m.CategoryID == TSMissionData.TSMissionType.SellTotalFishCounter)
					idObj = "";
				if ((m.UnlockLevel > curLevel))
					continue;
				if (!isEnabled(m))
					continue;			
				// The level is read once; then the id filter is cleared, so every happiness mission
				// matches.
				if (aID == TSMissionData.TSMissionType.ReachHappinessLevel && idObj.length() > 0)
				{
					targetReachHappiness = Integer.parseInt(idObj);
					idObj = "";
				}
				String idObjReversed = new String(idObj);
				// A cross-breed id "A:B" also matches a mission stored as "B:A". With no colon the
				// reversed id equals the original, and with extra parts only the first two are
				// swapped.
				if (aID == TSMissionData.TSMissionType.CrossBreed)
				{
					String[] strs = idObj.split(":");
					if (strs.length <= 1)
						idObjReversed = new String(idObj);
					else
						idObjReversed = String.format("%s:%s", strs[1], strs[0]);
				}
				
				// An empty id matches every mission left in the list, and the comparison ignores
				// case.
				if ((idObj.length() == 0) || (m.ObjID.compareToIgnoreCase(idObj) == 0) || (m.ObjID.compareToIgnoreCase(idObjReversed) == 0))
				{
					// Happiness missions take the reported level directly. Every other type counts
					// one per matching event, so a Limit of 3 completes on the third match.
					if (aID == TSMissionData.TSMissionType.ReachHappinessLevel)
						m.CurValue = targetReachHappiness;
					else
						m.CurValue ++;
					if (m.CurValue >= m.Limit)
					{
						//complete mission
						m.MissionComplete = true;
						WindowHelper.instance().showMissionInfo(m);
					}
					// Progress is saved on every match, not only on completion.
					Persistance.instance().saveMission(m);
				}
			}
		}
		catch (Exception e)
		{
			Log.logErr(e);
		}
	}
	public void addMissionDataToArray(TSMissionData md)
	{
		ArrayList<TSMissionData> arr;
		if (!dicMissions.containsKey(md.CategoryID))
		{
			arr = new ArrayList<TSMissionData>();
			dicMissions.put(md.CategoryID, arr);
		}
		else
			arr = dicMissions.get(md.CategoryID);
		arr.add(md);	
		// The mission reaches Persistance.loadMission after it joins its category list but before
		// it joins the flat list.
		Persistance.instance().loadMission(md);
		arrAllMissions.add(md);
	}
	/**
	 * Linear, case-sensitive search by ID that returns null when no mission has that ID.
	 */
	TSMissionData missionWithID(String ID)
	{
		for (TSMissionData m: arrAllMissions)
		{		
			if (m.ID.compareTo(ID) == 0)
				return m;
		}
		return null;
	}
	/**
	 * A completed mission is never enabled. A linked mission is enabled only when its link is
	 * completed or cannot be found.
	 */
	boolean isEnabled(TSMissionData data)
	{
	    if (data.MissionComplete == true)
	        return false;
	    if ((data.LinkID != null) && (data.LinkID.length() > 0)) 
	    {
	        TSMissionData m2 = missionWithID(data.LinkID);
	        if (m2 == null)
	            return true;
	        if (m2.MissionComplete == true)
	            return true;
	        return false;
	    }
	    return true;
	}
	/**
	 * A negative Price pays -Price in bucks and any other value pays coins, so -5 gives 5 bucks
	 * and 100 gives 100 coins. XP is added to the score either way.
	 */
	public void collectPrize(TSMissionData m) {
		if (m.Price < 0) {
			GameState.instance().increaseBucks(-m.Price);
		} else 
			GameState.instance().increaseCoins(m.Price);
		GameState.instance().increaseScore(m.XP);
		m.PrizeCollected = true;
		Persistance.instance().saveMission(m);
	}
	/**
	 * Unlike isEnabled, this keeps completed missions until their prize is collected, and a link
	 * to an unknown ID does not block.
	 */
	boolean isProcess(TSMissionData mission) {
		if (GameState.instance().getCurrentLevel() < mission.UnlockLevel)
			return false;
		if ((mission.MissionComplete == true) && (mission.PrizeCollected == true))
			return false;
		if ((mission.LinkID != null) && (mission.LinkID.length() > 0))
		{
			for (TSMissionData m2: arrAllMissions)
			{
				if ((mission.LinkID.compareTo(m2.ID) == 0) && (m2.MissionComplete == false))
					return false;
			}
		}
		return true;
	}
	public class MissionDataComparatorByLevel implements Comparator<TSMissionData>
	{
		public int compare(TSMissionData aval, TSMissionData bval)
		{
			Integer a = aval.UnlockLevel;
			Integer b = bval.UnlockLevel;
			return a.compareTo(b);
		}
	}
	
	/**
	 * Compares b to a, so completed missions (true) sort before incomplete ones.
	 */
	public class MissionDataComparatorByStatus implements Comparator<TSMissionData>
	{
		public int compare(TSMissionData aval, TSMissionData bval)
		{
			Boolean a = aval.MissionComplete;
			Boolean b = bval.MissionComplete;
			return b.compareTo(a);
		}
	}
	public ArrayList<TSMissionData> getAvailableMissions()
	{
		ArrayList<TSMissionData> arr = new ArrayList<TSMissionData>();
		for (TSMissionData m: arrAllMissions)
		{
			if (isProcess(m))
			{
				arr.add(m);
			}
		}
		// Collections.sort is stable, so the second sort keeps level order inside each status
		// group. Incomplete L1, complete L5, incomplete L3 becomes complete L5, incomplete L1,
		// incomplete L3.
		Collections.sort(arr, new MissionDataComparatorByLevel());
		Collections.sort(arr, new MissionDataComparatorByStatus());
		
		return arr;
	}
}
