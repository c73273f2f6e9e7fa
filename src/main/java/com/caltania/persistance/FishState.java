/*
 * Tracks one fish or dolphin and derives its hunger, death, growth and training readiness from
 * stored timestamps. The constructor reads the species record from Database. recalculate runs
 * calculateHunger and calculateAge and caches the results in public fields, which render and
 * calculatePrice read, so those fields are only current after a recalculate. The static selected
 * fish is shared by all callers.
 */
package com.caltania.persistance;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.graphics.TAnimation;
import com.caltania.helpers.Database;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.IntValue;
import com.caltania.windows.Renameable;

import java.util.Date;

public class FishState extends Storeable implements Renameable {
	private static FishState selectedFish; 
	
	final long TRAIN_TIME_INTERVAL = 10800000L;
	
	public int objId; 
	public Date creationtime; 
	public Date lastfeedtime;
	public Date lasttraintime;
	public String name = "";
	public int hungerPercents = 100;
	public float fishSize = 1.f;
	private int mTimeToBecomeAdult = 0;
	public int lockedforsale;
	public int adultPrice;
	public int timeLeftToBecomeAdult;
	public int agePercents;
	public int trainlevel;
	private Boolean mIsDolphin = false;
	private Boolean mIsDead = false; 
	/**
	 * Radians; a full turn means the animation is idle, and startHappyAnimation restarts it from
	 * 0.
	 */
	private double mHappyAnimationAngle = 2 * Math.PI;
	public boolean wantToEat;
	public boolean freezed ;
	
	public static FishState getSelectedFish() {
		return selectedFish;
	}
	public static void setSelectedFish(FishState sf) {
		selectedFish = sf;
	}
	
	FishBehav mFishBehav = new FishBehav();
	
	int mPercentsUntilDeath = 100;
	public FishState(int fishId) {
		this.wantToEat = false;
		this.freezed = false;
		objId = fishId;
		name = Database.instance().getObj(objId).name;
		
		mFishBehav.setAnimation( new TAnimation(objId));
		
		// ageningtime is in minutes, so 90 becomes 5,400,000 milliseconds.
		mTimeToBecomeAdult = 60*1000*Integer.parseInt(Database.instance().getObj(objId).details.get("ageningtime"));
		mIsDolphin = null != Database.instance().getObj(objId).details.get("isdolphin");
		// With feeding set seven hours back, the first recalculate gives hunger (int)(7/12 × 100)
		// = 58, and a dolphin may train at once because seven hours exceed TRAIN_TIME_INTERVAL.
		creationtime = new Date();
		// start as if fed and trained 7 hours ago
		lastfeedtime = new Date(System.currentTimeMillis() - 25200000L);
		lasttraintime = new Date(System.currentTimeMillis() - 25200000L);
		adultPrice = Integer.parseInt(Database.instance().getObj(objId).getDetail("sellprice"));
	}
	/**
	 * Hunger rises linearly from 0 to 100 over the 12 hours after lastfeedtime and then stays at
	 * 100. From 12 to 48 hours mPercentsUntilDeath falls from 100 to 0; for example, 30 hours
	 * gives (1 − 18/36) × 100 = 50. Past 48 hours the fish is marked dead, and only revive undoes
	 * that.
	 */
	public int calculateHunger()
	{
		
		Date now = new Date();
		
		int res=100;
		long deltaTime = now.getTime() - lastfeedtime.getTime();
		double twentyFourH = 3600*24* 1000;
		double twelveH = twentyFourH / 2;
		if (deltaTime > twentyFourH * 2)
		{
			mIsDead=true;
		}
		mPercentsUntilDeath=100;
		if (deltaTime > twelveH)
		{
			mPercentsUntilDeath = (int) ((1-(float)(deltaTime - twelveH) / (twentyFourH * 2 - twelveH))*100);
		}
		else
		{
			double part = (double)deltaTime / (double)twelveH;
			res = (int) (part*100);
		}
		return res;
	}
	
	/**
	 * Elapsed time is capped at mTimeToBecomeAdult. For example, 60 minutes to adulthood with 15
	 * elapsed gives 25%, fishSize 0.625 (it runs from 0.5 to 1.0) and 2700 seconds left.
	 */
	public int calculateAge(final IntValue percents)
	{
		Date now = new Date();
		
		long deltaTime = now.getTime() - creationtime.getTime();
		if(deltaTime > mTimeToBecomeAdult){
			deltaTime = mTimeToBecomeAdult;
		}
	    float compl = deltaTime/(float)mTimeToBecomeAdult;
	    percents.setValue( (int) ( 100 * compl));
	    fishSize = 0.5f + compl/2;
	    
	    int timeLeftMillisec = mTimeToBecomeAdult-(int)deltaTime;
	    timeLeftMillisec/=1000;
	    return timeLeftMillisec;
	}
	
	public void recalculate() {
		hungerPercents = calculateHunger();
		IntValue percents = new IntValue(); 
		timeLeftToBecomeAdult = calculateAge(percents);
		agePercents = percents.getValue();
		// Hunger passes 15 about 1.8 hours after feeding.
		wantToEat = hungerPercents > 15;
	}
	
	public void startHappyAnimation(){
		mHappyAnimationAngle = 0;
	}
	
	public void render(SpriteBatch batch){
		if(isDead()){
			mFishBehav.drawDead(batch);
		}else{
						
			// The angle advances 3 radians per unit of GameTimer.getElapsedTime and is clamped at
			// 6.283, just under 2π.
			if(mHappyAnimationAngle < 6.283){
				mHappyAnimationAngle+=GameTimer.getElapsedTime()*3.0f;
			}
			
			if(mHappyAnimationAngle > 6.283) mHappyAnimationAngle =6.283;
			boolean isWaiting=isTrainingAvailable();
			
			mFishBehav.mAnimation.getTexture().setAngle((float)mHappyAnimationAngle);
			
			mFishBehav.drawWithSize(batch, fishSize,freezed,wantToEat,isWaiting);
			
		}
	}
	
	public boolean isTrainingAvailable(){
		boolean isWaiting = false;
		if(isDolphin()&&trainlevel<GameConfig.instance().getTrainLevels().size()){
			if(lasttraintime==null){
				isWaiting=true;	
			}else{
				Date now = new Date();
				if(now.getTime()-lasttraintime.getTime() > TRAIN_TIME_INTERVAL){
					isWaiting=true;
				}
			}
		}
		
		return isWaiting;
	}
	
	public Boolean isDead(){
		return mIsDead;
	}
	
	/**
	 * The feed time must be reset before recalculate, or calculateHunger would see the old gap and
	 * mark the fish dead again.
	 */
	public void revive(){
		mIsDead = false;
		lastfeedtime = new Date();
		recalculate();
	}
	
	public Boolean isDolphin(){
		return mIsDolphin;
	}
	
	public FishBehav getFish(){return mFishBehav;};
	public void feedFish(){
		lastfeedtime = new Date();
		recalculate();
		Tutorial.instance().showWindow(this.mIsDolphin?Tutorial.ETutorialWindowType.eTutDolphinIsFed:Tutorial.ETutorialWindowType.eTutFishIsFed);	
	}
	public boolean isFullyTrained() {
		return trainlevel >= GameConfig.instance().getTrainLevels().size(); 
	}
	public void increaseTrainLevel() {
		trainlevel++;
	}
	@Override
	public void setNewName(String name) {
		this.name = name;
		Persistance.instance().saveFish(this);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Uses the cached hungerPercents and agePercents. Example: happiness 90 and hunger 20 give I =
	 * 80, so the mood stays 90. adultPrice 1000 at 50% growth is 500, a mood above 80 makes it
	 * 550, and a dolphin at train level 2 adds 40% for 770. Moods from 51 to 80 leave the price
	 * unchanged.
	 */
	public int calculatePrice(IntValue proc) {
		int res = Scene.instance().getCommonHappiness();
		
		/*
		 * The effect of hunger on mood:
		 * I=100-hunger%
		 * If I > 50, IC = mood strength
		 * If I<=50, IC = mood strength X (2I/100)
		 * The result, IC, is the mood strength as affected by hunger.
		 */
		
		int I = 100-hungerPercents;
		if(I<=50){
			res = (int)(res*(I*2/100.0f));
		}
		
		/*
		 * Effect of mood on the price: a mood of 50 or less scales the price down
		 * proportionally, a mood above 80 raises it by up to 20%.
		 */
		// growth percentage
		int price = (int)(adultPrice * (agePercents / 100.0f));
		if(res <= 50){
			price = (int)(price*(res*2/100.0f));
		}else if(res>80){
			price = (int)(price*((res+20)/100.0f));
		}
		
		// bonus for dolphins
		if(isDolphin()) {
			price +=  price * (trainlevel * 0.2);
		}
		
		if(proc!=null){
			proc.setValue(res);
		}

		return price;
	}
	
	/**
	 * Backdating creationtime by the whole growing time makes later calculateAge calls report
	 * 100%; nothing is saved here.
	 */
	public void instantGrow(){
		if(!isDead()){
			hungerPercents = 0;
			agePercents = 100;
			fishSize = 1.f;
			wantToEat = false;
			
			creationtime = new Date(System.currentTimeMillis() - mTimeToBecomeAdult);
			lastfeedtime = new Date(); 
		}
	}
	
	public int getNumBucksForInstantGrow(){
		int res = 0;
		
		if(!isDead()){
			// Integer division keeps whole hours only, so growing times under one hour cost 0. For
			// example, 48 hours at 25% grown gives 48 × 0.75 / 24 = 1.5, rounded up to 2.
			res = (int)Math.ceil( (mTimeToBecomeAdult/3600000*((100 - agePercents)/100.f)/24));
			if(res<0) res=0;
		}
		
		
		return res;
	}
	
}
