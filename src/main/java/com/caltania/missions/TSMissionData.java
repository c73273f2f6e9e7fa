/*
 * Holds one mission's definition and progress: category, ids, counters, reward, unlock level, an
 * optional link to a prerequisite mission, and completion and prize flags.
 */
package com.caltania.missions;

import com.caltania.persistance.Storeable;

public class TSMissionData extends Storeable {
	public TSMissionType CategoryID;
	public String ID;
	public String ObjID;
	public String Task;
	public int CurValue;
	public int Limit;
	public int Price;
	public int XP;
	public int UnlockLevel;
	public String LinkID;
	public boolean MissionComplete = false;
	public boolean PrizeCollected = false; 	
	
	public enum TSMissionType
	{
		NONE,
		BuyParticularFishCounter,
		SellParticularAdultFishCounter,
		BuyTotalFishCounter,
		SellTotalFishCounter,
		TrainDolphin,
		TrainMaxLevelDolphinCounter,
		CrossBreed,
		ReachHappinessLevel,
		BuyPlant,
		BuyAccessory,
		BuyDecoration,
		BuyBackground,
		BuyFoodbrick;
		
		/**
		 * Matches enum names case-insensitively, so "crossbreed" gives CrossBreed, and returns
		 * null for unknown names.
		 */
		public static TSMissionType fromString(String aType)
		{
			for (TSMissionType type: TSMissionType.values())
			{
				if (type.toString().compareToIgnoreCase(aType) == 0)
					return type;
			}
			return null;
		}
	}
}
