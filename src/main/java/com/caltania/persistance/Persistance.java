/*
 * Routes the loading and saving of tanks, fish, plants, game state, missions, breeding slots,
 * mastery and hybrids to DataHelper. Reads and writes for tanks, fish, plants and missions are
 * skipped while SocialManager reports a friend's tank, so visiting leaves those rows untouched.
 * Breeding slots, mastery and hybrids are handled regardless. Both load paths hand Scene at least
 * one tank.
 */
package com.caltania.persistance;

import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.missions.TSMissionData;
import com.caltania.social.SocialManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class Persistance {
	private static Persistance instance;
	
	/**
	 * The player's own helper exists from the start; friendDataHelper stays null until loadFriend
	 * opens the separate friend database file.
	 */
	private Persistance() {
		dataHelper = new DataHelper(DolphinPlayApplication.getAppContext());
	}
	
	DataHelper dataHelper;
	DataHelper friendDataHelper;
	
	
	public static Persistance instance()
	{
		if(instance == null) instance = new Persistance();
		return instance;
	}
	
	public void loadGameState() {
		// The config starting amounts are set first, and the database load that follows can
		// replace them.
		GameState.instance().mBucks = GameConfig.instance().initialbucks();
		GameState.instance().mCoins = GameConfig.instance().initialcoins();
		dataHelper.loadGameState(GameState.instance());
	}
	
	public void loadFriend() {
	
		friendDataHelper = new DataHelper(DolphinPlayApplication.getAppContext(),"data_friend.s3db");
		ArrayList<TankState> arrTanks = friendDataHelper.selectAllTanks();
		// An empty database still yields one fresh default tank, so Scene gets at least one tank.
		if(arrTanks.isEmpty()){
			arrTanks.add(new TankState());
		}
		Scene.instance().setTanks(arrTanks);
	}	
	
	public void load() {
		ArrayList<TankState> arrTanks = dataHelper.selectAllTanks();
		if(arrTanks.isEmpty()){
			arrTanks.add(new TankState());
		}
	
		Scene.instance().setTanks(arrTanks);
	}

	public void save() {
	}
	
	public void saveCurrentTank() {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			saveTank(Scene.instance().getCurrentTank());
		}
	}

	public void saveTank(TankState ts) {
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.saveTank(ts);
		}
	}
	
	public void removeTank(TankState ts) {
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.removeTank(ts.getDatabaseId());
		}
	}	

	/**
	 * Uses the current tank's database id, so the fish is written into whichever tank is showing.
	 */
	public void saveFishForInstantGrow(FishState fs) {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			dataHelper.saveFishForInstantGrow(fs, Scene.instance().getCurrentTank().getDatabaseId());
		}
	}
	
	/**
	 * The check repeats in the two-argument overload, which other callers can reach directly.
	 */
	public void saveFish(FishState fs) {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			saveFish(fs, Scene.instance().getCurrentTank().getDatabaseId());
		}
	}	
	
	public void saveFish(FishState fs, long tankid) {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			dataHelper.saveFish(fs, tankid);
		}	
	}
	
	public void removeFish(FishState fs) {
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.removeFish(fs.getDatabaseId());
		}
	}
	
	public void savePlant(PlantState ps) {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			dataHelper.savePlant(ps, Scene.instance().getCurrentTank().getDatabaseId());
		}	
	}
	
	public void savePlant(PlantState ps, long tankid) {
		if(!SocialManager.instance().isFriendTank() ){ // we don't need to save data if we play someone's tank
			dataHelper.savePlant(ps, tankid);
		}	
	}
	
	public void removePlant(PlantState ps) {
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.removePlant(ps.getDatabaseId());
		}
	}
	
	/**
	 * Game state is written even while a friend's tank is shown; only pushing the context through
	 * SocialManager is limited to the player's own tank.
	 */
	public void saveGameState(){
		dataHelper.saveGameState(GameState.instance());
		if(!SocialManager.instance().isFriendTank() ){
			SocialManager.instance().saveMyContext();
		}
	}

	public void saveMission(TSMissionData m){
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.saveMissionData(m);
		}
	}
	
	public void loadMission(TSMissionData md){
		if(!SocialManager.instance().isFriendTank() ){
			dataHelper.loadMission(md);
		}
	}

	public ArrayList<BreedingLabData> getBreedingSlots(){
		return dataHelper.loadBreedingSlots();
	}
	
	/**
	 * Each slot is saved on its own, so an empty list writes nothing.
	 */
	public void saveBreedingSlots(ArrayList<BreedingLabData>  arrSlots){
		for(BreedingLabData bld : arrSlots){
			dataHelper.saveSlot(bld);
		}
	}
	
	public Map<Integer,MasteryState> loadMastery(){
		return dataHelper.loadMastery();
	}
	
	public void saveMasteryState(MasteryState ms){
		dataHelper.saveMastery(ms);
	}

	public Set<Integer> loadHybrid(){
		return dataHelper.loadHybrid();
	}
	
	public void saveHybrid(int objId) {
		dataHelper.saveHybrid(objId);
	}
}
