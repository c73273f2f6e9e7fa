/*
 * Decides at startup whether to show the daily bonus window and at which streak level. The lazily
 * created singleton saves the GameState values it finds before changing them, so restoreInitial
 * can put them back. During the tutorial, or on a later call the same day, it only advances the
 * startup window queue.
 */
package com.caltania.helpers;

import com.caltania.dolphinplay.Tutorial;
import com.caltania.persistance.GameState;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;

import java.util.Calendar;

public class DailyRewardManager {
	private static DailyRewardManager instance;
	
	private DailyRewardManager() {
	}
	
	public static DailyRewardManager instance()
	{
		if(instance == null)
		{
			instance = new DailyRewardManager();
		}
		
		return instance;
	}
	
	int getDaysSince1970()
	{
		// Example: 23:30 UTC with a one-hour zone offset counts as 00:30 of the next local day.
		Calendar c = Calendar.getInstance();		 
		// Days since 1970 in local time, so that the count runs on across the end of a year.
		return (int)((c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L);

	}
	
	/**
	 * Set only once showDailyBonus gets past its tutorial check.
	 */
	int origLastRewardDay;
	int origRewardLevel;
	
	public void restoreInitial()
	{
		GameState.instance().mLastRewardDay = origLastRewardDay;
		GameState.instance().mRewardLevel = origRewardLevel;
	}
	
	public void showDailyBonus()
	{
		if(! Tutorial.instance().isFinished())
			StartupWindowQueue.instance().stepIt();
		else
		{
			origLastRewardDay = GameState.instance().mLastRewardDay;
			origRewardLevel = GameState.instance().mRewardLevel;

			int curDay = getDaysSince1970();
			int dayLastReward = GameState.instance().mLastRewardDay;
			
			GameState.instance().mLastRewardDay = curDay;
			// Consecutive days raise the level, wrapping 5 to 1: last day 100, today 101, level 5
			// gives 1. A gap of two or more days resets it to 1.
			if((curDay - dayLastReward) == 1)
			{
				GameState.instance().mRewardLevel ++;
				if(GameState.instance().mRewardLevel > 5)
				{
					GameState.instance().mRewardLevel = 1;
				}
				
				WindowHelper.instance().showWindow(TSWindowEnum.we_DailyBonus);
			}
			else if(curDay != dayLastReward)
			{
				GameState.instance().mRewardLevel = 1;
				
				WindowHelper.instance().showWindow(TSWindowEnum.we_DailyBonus);
			}
			else
				StartupWindowQueue.instance().stepIt();

		}
	}
	

}
