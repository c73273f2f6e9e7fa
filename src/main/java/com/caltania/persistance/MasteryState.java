/*
 * Counts mastery for one object and maps the count to levels 0 to 3 using per-category thresholds.
 * Row 0 of arrLevels stays zero, so level 0 needs nothing. Rows 1 to 3 hold the threshold, XP and
 * money read from config; the default thresholds are 500, 1500 and 3000. increaseMastery saves
 * each change through Persistance.
 */
package com.caltania.persistance;

import com.caltania.dolphinplay.GameConfig;
import com.caltania.helpers.Database;
import com.caltania.helpers.IntValue;

import java.util.Map;

import junit.framework.Assert;

public class MasteryState extends Storeable{
	
	public int objId;
	public int currentMastery;
	// per level: sell amount needed, XP reward, money reward
	int[][] arrLevels = new int[4][3];
	
	public MasteryState(int objId){
		String sellAmouts = "500:1500:3000";
		
		Database.DataObj obj = Database.instance().getObj(objId);
		Map<String,Object> dicMasteryConfig = GameConfig.instance().getMasteryConfig();
		
		// The object's parent category picks the threshold set; other categories keep the default.
		switch (obj.parentId){
		case 12:
			sellAmouts =  dicMasteryConfig.get("Professional").toString();
			break;
		case 11:
			sellAmouts =  dicMasteryConfig.get("Amateur").toString();
			break;
			
		case 17:
			sellAmouts =  dicMasteryConfig.get("Superexotic").toString();
			break;
		case 16:
			sellAmouts =  dicMasteryConfig.get("Exotic").toString();
			break;
		case 27:
			sellAmouts =  dicMasteryConfig.get("Superelite").toString();
			break;
		case 18:
			sellAmouts =  dicMasteryConfig.get("Superexotic").toString();
			break;
			
		case 20:
			sellAmouts =  dicMasteryConfig.get("Starter").toString();
			break;
		
		default:
			break;
			
		}
		
		
		int buyPrice = Integer.parseInt(obj.getDetail("buyprice"));
		// A positive buy price picks the coin rewards; zero or a negative price picks the shell
		// rewards.
		String reward =  dicMasteryConfig.get(buyPrice>0?"RewardForCoins":"RewardForShell").toString();
		
		initWithSellAmount(sellAmouts,reward,buyPrice);
		this.objId = objId;
		

	}
	
	void initWithSellAmount(String strParsed, String rewardParsed,int buyPrice){
		String[] arrSellAmounts = strParsed.split(":");
		String[] arrReward = rewardParsed.split("\\|");
		
		// Exactly three thresholds are required, and the reward string needs at least three
		// XP:money pairs.
		Assert.assertTrue("Incorrect number of the levels",arrSellAmounts.length==3);
		for(int i=0;i<3;i++){
			String[] arrPairValue = arrReward[i].split(":");
			arrLevels[i+1][0] = Integer.parseInt(arrSellAmounts[i]);
			// What is halved here is the threshold, so 1500 becomes 750.
			if(buyPrice<0){ // shell rewards are halved
				arrLevels[i+1][0] = arrLevels[i+1][0]/2;
			}
			arrLevels[i+1][1] = Integer.parseInt(arrPairValue[0]);
			arrLevels[i+1][2] = Integer.parseInt(arrPairValue[1]);
		}
	}
	
	public boolean increaseMastery(){
		boolean res =false;
		currentMastery++;
		Persistance.instance().saveMasteryState(this);
		
		for(int i=0;i<4;i++){
			// Only an exact match reports a new level, so a count set past a threshold is never
			// reported.
			if(currentMastery==arrLevels[i][0]){
				res = true;
				break;
			}
		}
		return res;
	}
	
	public int getCurrentReward(IntValue numXP){
		numXP.setValue(arrLevels[getMasteryLevel()][1]);
		return arrLevels[getMasteryLevel()][2];
	} 
	
	
	/**
	 * With the default thresholds, a count of 1600 gives level 2.
	 */
	public int getMasteryLevel()
	{
		for(int i=3;i>=0;i--){
			if(currentMastery>=arrLevels[i][0]) return i;
		}
		
		return 0;
	}
	
	public int getMaxMasteryValue()
	{
		return arrLevels[3][0];
	}
	
	/**
	 * At the maximum, the next level reported is the maximum itself; a count of 1600 reports 3000
	 * as next.
	 */
	public int getMasteryValue(IntValue nextMasteryLevel)
	{
		int res = currentMastery;
		if(res > getMaxMasteryValue()) res = getMaxMasteryValue();
		
		Boolean bMastery=false;
		if(nextMasteryLevel!=null) {
			for(int i=2;i>=0;i--){
				if(res>=arrLevels[i][0])
				{
					nextMasteryLevel.setValue(arrLevels[i+1][0]);
					bMastery=true;
					break;
				}
			} 
			if(bMastery==false) {
				nextMasteryLevel.setValue(res);
			}
			return res;	
		}
		return res;
	}
	
	public void setMasteryValue(int val)
	{
		currentMastery = val;
	}
}
