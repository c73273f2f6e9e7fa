/*
 * Holds the player's coins, bucks, score, social id and reward progress in one shared instance.
 * Each increase method refreshes the GUI and saves at once unless beginTransaction has turned
 * saving off. commitTransaction turns saving back on and does one save and one refresh for the
 * whole batch. Persistance fills the package-private counters when loading.
 */
package com.caltania.persistance;

import com.badlogic.gdx.Gdx;
import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.IntValue;
import com.caltania.windows.WindowHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GameState extends Storeable {
	private static GameState instance;

	long mCoins;
	long mBucks;
	long mScore;
	
	boolean enableSave = true;
	ArrayList<BreedingLabData> arrSlots;
	
	private GameState()
	{
		mSocialUserId="";
	}
	
	public static GameState instance()
	{
		if(instance == null) instance = new GameState();
		return instance;
	}
	
	public String mSocialUserId;
	
	public int mRewardLevel;
	public int mLastRewardDay;
	
	public String getSocialUserId()
	{
		return mSocialUserId;
	}

	public void beginTransaction() {
		enableSave = false;
	}

	public void commitTransaction() {
		enableSave = true;
		
		Persistance.instance().saveGameState();
		WindowHelper.instance().getUI().updateGui();
	}
	
	public void setSocialUserId(String social_id)
	{
		mSocialUserId = social_id;
		if(enableSave)Persistance.instance().saveGameState();
	}

	public void increaseCoins(int coin) {
		mCoins+=coin;
		if(enableSave){
			WindowHelper.instance().getUI().updateGui();
			Persistance.instance().saveGameState();
			
		}
	}
	public void increaseBucks(int bucks) {
		mBucks+=bucks;
		if(enableSave){
			WindowHelper.instance().getUI().updateGui();
			Persistance.instance().saveGameState();
			
		}
	}

	public void increaseScore(int score) {
		mScore+=score;
		if(enableSave){
			WindowHelper.instance().getUI().updateGui();
			Persistance.instance().saveGameState();
			
		}
	}
	

	/**
	 * Without a clean, the current tank's clean time is pushed 4 minutes later; with one, it
	 * becomes now. Neither path saves.
	 */
	public void increaseLastCleanTime(Boolean tankClean) {
		
		if(tankClean==false) {
			Calendar cal = Calendar.getInstance(); // creates calendar
			cal.setTime(Scene.instance().getCurrentTank().lastcleantime); // sets calendar time/date
			cal.add(Calendar.MINUTE, 4); // adds 4 min
			Scene.instance().getCurrentTank().lastcleantime = cal.getTime(); // returns new date object, 4 min in the future
		
		} else {
			Scene.instance().getCurrentTank().lastcleantime = new Date();
		}	
	}

	
	public int getScore() {
		return (int)mScore;
	}
	public int getCoins() {
		return (int)mCoins;
	}
	public int getBucks() {
		return (int)mBucks;
	}
	
	/**
	 * GameConfig also fills the next level, which is ignored here.
	 */
	public int getCurrentLevel(){
		IntValue current = new IntValue();
		IntValue next = new IntValue();
		
		GameConfig.instance().getLevelFromScore(current, next);
		return current.getValue();
	}

	/**
	 * The sign picks the currency: -5 takes 5 bucks and 10 takes 10 coins, and Math.abs keeps both
	 * as deductions.
	 */
	public void decreaseMoney(int moneyToSpend) {
		 if(moneyToSpend<0){
			 increaseBucks(-Math.abs(moneyToSpend));
		 }else{
			 increaseCoins(-Math.abs(moneyToSpend));
		 }
	}
	
    /**
     * Sound defaults to on, and that default is written to the DP preferences the first time it is
     * read.
     */
    public boolean getSoundEnabled()  {
    	boolean res = true;
    	
    	if(Gdx.app.getPreferences("DP").contains("sound")){
    		res = Gdx.app.getPreferences("DP").getBoolean("sound");
    	}else{
    		Gdx.app.getPreferences("DP").putBoolean("sound", res);
    		Gdx.app.getPreferences("DP").flush();
    	}
    	return res;
    }
    
    public void switchSound(){
    	boolean res = getSoundEnabled();
     	
    	Gdx.app.getPreferences("DP").putBoolean("sound", !res);
    	Gdx.app.getPreferences("DP").flush();
    }
	
}
