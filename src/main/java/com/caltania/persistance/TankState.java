/*
 * Holds one aquarium's contents and timers: the fish and plant lists, the background texture, the
 * dirt items, and the dates of creation, last cleaning and last love. New stock added through
 * addPlant and addFish awards experience and reports mission progress, while insertFish and
 * insertPlant only append restored objects. render draws the background, then plants, then fish,
 * in list order. It writes a thumbnail image once the shared shouldCreateThumb flag has been
 * raised by a background change or a missing thumbnail. recalculate first lets a food brick feed
 * fish or expire, then updates every fish, and the status getters derive hunger, dirt and
 * happiness figures from the same lists and dates.
 */
package com.caltania.persistance;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Experience;
import com.caltania.graphics.TRenderToTexture;
import com.caltania.graphics.TTexture;
import com.caltania.graphics.TTextureManager;
import com.caltania.helpers.Database;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.Helper;
import com.caltania.helpers.Log;
import com.caltania.helpers.LongValue;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;
import com.caltania.tools.ToolDirt;
import com.caltania.tools.ToolManager;
import com.caltania.windows.Renameable;
import com.caltania.windows.WindowHelper;
import com.caltania.windows.controls.CtrlTankItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class TankState extends Storeable implements Renameable {
	
    private ArrayList<FishState> 			mArrFish = new ArrayList<FishState>();
    private ArrayList<PlantState>			mArrPlants = new ArrayList<PlantState>();
    
    public TTexture							mTexBackground;
    
    public Date								creationtime;
    public Date								lastcleantime;
    public Date								lastlovetime;
    
    public int								backgroundid;
    public String							uniquename;
    public String							name;
    public int								active;
    
    /**
     * Only mArrStatesToDraw feeds isDirty, getNumberOfDirt and getHappiness; its size counts the
     * dirt items currently shown.
     */
    public ArrayList<ToolDirt.Dirt.DirtItem>	mArrStates = new ArrayList<ToolDirt.Dirt.DirtItem>();
    public ArrayList<ToolDirt.Dirt.DirtItem>	mArrStatesToDraw = new ArrayList<ToolDirt.Dirt.DirtItem>();
	
	/**
	 * Raised by setBackground, and by getThumbName when no thumbnail path exists; render clears it
	 * once the background has loaded and the image is saved.
	 */
	private Boolean							shouldCreateThumb = false;
	/**
	 * Notified through createThumb after render saves a new thumbnail; null until
	 * setControlFromScrollPane is called.
	 */
	private CtrlTankItem					ctrlTankItem = null;

	public TankState(int objId) {
		super();
		this.backgroundid = objId;
		// create runs after backgroundid is stored because it loads the background through
		// setBackground.
		this.create();
	}
	
	public TankState() {
		this(222);
	}

	/**
	 * A fresh tank gets a random unique name, and its clean and love times are set five hours in
	 * the past. That makes fishCanBeLoved true at once and starts getNumberOfDirt at (18000 s −
	 * 3600 s) / 60 / 4 = 60.
	 */
	void create() {
		this.setBackground(backgroundid);
		uniquename = UUID.randomUUID().toString();
		name = "New Tank";
		active = 1;
		creationtime = new Date();
		lastcleantime = new Date(System.currentTimeMillis() - 5 * 3600 * 1000);
		lastlovetime = new Date(System.currentTimeMillis() - 5 * 3600 * 1000);
	}
	
	public void render(SpriteBatch spriteBatch) {
	
		// Nothing is drawn until the background texture reports loaded, and this also holds back
		// thumbnail capture.
		if (mTexBackground.getIsLoaded()) {
			
			// Each layer gets its own begin/end pair, so an exception in one is logged and the
			// finally still ends the batch before the next layer begins.
			try {
				spriteBatch.begin();
				mTexBackground.setScale(Viewport.getScale());
				mTexBackground.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				mTexBackground.draw(spriteBatch, 0.0f, 0.0f, 0.0f, 0.0f);
			} catch (Exception e) {
				Log.logErr(e);
			} finally {
				spriteBatch.end();
			}
			
			try {
				spriteBatch.begin();
				// Plants draw in list order, so later entries appear on top; selected plants are
				// skipped in this pass.
				for (PlantState plant : mArrPlants)
					if (!plant.getSelected())
						plant.render(spriteBatch);
			} catch (Exception e) {
				Log.logErr(e);
			} finally {
				spriteBatch.end();
			}
					
			try {
				spriteBatch.begin();
				for (FishState fish : mArrFish)
					if (fish != FishState.getSelectedFish())
						fish.render(spriteBatch);
			} catch (Exception e) {
				Log.logErr(e);
			} finally {
				spriteBatch.end();
			}
			
			// The thumbnail is taken after all three layers are drawn and is named by the database
			// id, matching the name getThumbName looks up.
			if (shouldCreateThumb) {
				String fileName = FileManager.instance().normalizeFileNameWithDocuments(String.format("%d.png", getDatabaseId()));  

				TRenderToTexture.renderAndSave(fileName);
				
				shouldCreateThumb = false;
				if (ctrlTankItem != null)
					ctrlTankItem.createThumb();
			}
		}
	}
	
    public PlantState addPlant(int id, Vector2 pos) {
        
    	PlantState ps = new PlantState(id);
    	
    	ps.setPosition(pos);
        mArrPlants.add(ps);
        
        // A food brick is checked first; other plants score by database category, and objects in
        // neither category earn nothing and validate no mission.
        if (ps.isFoodbrick()) {
        	GameState.instance().increaseScore(Experience.expBuyPlant);
        	Missions.instance().missionValidate(TSMissionData.TSMissionType.BuyFoodbrick, null);
        }
        else 
        	if (Database.instance().getCategory(ps.objid) == Database.TSDatabaseCategoryEnum.CAT_PLANTS) {
        		GameState.instance().increaseScore(Experience.expBuyPlant);
        		Missions.instance().missionValidate(TSMissionData.TSMissionType.BuyPlant, Integer.valueOf(ps.objid).toString());
        	}
        	else 
        		if (Database.instance().getCategory(ps.objid) == Database.TSDatabaseCategoryEnum.CAT_DECORATIONS) {
        			GameState.instance().increaseScore(Experience.expBuyDecor);
        			Missions.instance().missionValidate(TSMissionData.TSMissionType.BuyDecoration, Integer.valueOf(ps.objid).toString());
            	}
        
        return ps;
    }
    
	public FishState addFish(int id, Vector2 pos) {
		
    	FishState fs = new FishState(id);
    	
    	fs.getFish().mPosition = pos;
    	
    	// While a food brick is present the new fish counts as just fed; recalculate runs before
    	// the fish is listed.
    	if (containsFoodbrick(null))
    		fs.lastfeedtime = new Date();
    	
		fs.recalculate();
        mArrFish.add(fs);
        
        if (fs.isDolphin())
        	GameState.instance().increaseScore(Experience.expBuyDolphin);
        else
        	GameState.instance().increaseScore(Experience.expBuyFish);
        
        Missions.instance().missionValidate(TSMissionData.TSMissionType.BuyParticularFishCounter, Integer.valueOf(fs.objId).toString());
        Missions.instance().missionValidate(TSMissionData.TSMissionType.BuyTotalFishCounter, null);
        
        return fs;
	}
	
	public void setBackground(int id) {
		
        backgroundid = id ;
        
        Database.DataObj obj = Database.instance().getObj(id);
        
        // Every background change marks the thumbnail for regeneration on the next render with a
        // loaded background.
        mTexBackground = TTextureManager.instance().getTexture(obj.getDetail("background"));
        shouldCreateThumb = true;
	}
	
	public void insertFish(FishState fs) {
		// Restored fish skip the experience and mission updates that addFish performs.
		fs.recalculate();
		mArrFish.add(fs);
	}
	
	public void insertPlant(PlantState ps) {
		mArrPlants.add(ps);
	}
	
	public String getThumbName() {
		
	    String result = null;
	    
	    // An unsaved tank returns null and requests no thumbnail; a saved tank whose file path
	    // comes back null asks render to create one.
	    if (isAlreadyStored()) {
			
			String thumbName = String.format("%d.png", getDatabaseId());
			
			result = FileManager.instance().getPathToFile(thumbName);
			
			if (result == null)
				shouldCreateThumb = true;
	    }
	    
		return result;
	}

	public void setControlFromScrollPane(CtrlTankItem ctrlTankItem) {
		this.ctrlTankItem = ctrlTankItem;
	}
	
	public int getNumberOfHungryFish() {

		int numberOfHungryFish = 0;
		// A food brick present makes the count zero. Otherwise an alive fish counts when its
		// hunger is above 50, so exactly 50 is not hungry.
		if (!containsFoodbrick(null))
			
			for (FishState fish : mArrFish)
				
				if (fish.hungerPercents > 50 && !fish.isDead())
					numberOfHungryFish++;
		
		return numberOfHungryFish;
	}
	
	public boolean isDirty() {
		return (mArrStatesToDraw.size() > 0);
	}
	
	/**
	 * Only the first food brick is examined. When left is given, it receives the milliseconds
	 * remaining: the brick's lifetime from getDaysLast, converted by Helper.DayToMilliseconds,
	 * minus the time since it was added. The value goes negative after expiry.
	 */
	public boolean containsFoodbrick(LongValue left) {
        
        for (PlantState ps : mArrPlants) {
        	
        	if (!ps.isFoodbrick())
        		continue;
        	
        	if (left != null) {
        		int numdays = ps.getDaysLast();
        		left.setValue(Helper.DayToMilliseconds(numdays) - (System.currentTimeMillis() - ps.getDateWhenAdded().getTime()));
        	}
            return true;
        }

        return false;
    }
	
	public void removeFoodbrick() {

		// The break ends the for-each loop right after the removal, before the iterator could
		// advance over the changed list; the plant is also removed through Persistance.
		for (PlantState ps : mArrPlants) {
    		if (ps.isFoodbrick()) {
    			mArrPlants.remove(ps);
    			Persistance.instance().removePlant(ps);
    			break;
    		}
		}
		
	}

    public ArrayList<FishState> getFish() {
        return mArrFish;
    }
    
    public ArrayList<PlantState> getPlants() {
        return mArrPlants;
    }

    public void recalculate() {
    	
    	// Food-brick feeding runs first so each fish's recalculate sees the updated lastfeedtime.
    	processFishWithFoodbrick();
    	
		for (FishState fs : mArrFish)
			fs.recalculate();
	}

	@Override
	public void setNewName(String val) {
		name = val;
		// The renamed tank is saved, then a deferred event rebuilds the tank list.
		Persistance.instance().saveTank(this);
		WindowHelper.instance().addDefferedEvent(WindowHelper.DefferedEventType.RECREATE_TANKSLIST);
	}

	@Override
	public String getName() {
		return name;
	}
	
	public int getNumberOfDirt() {
		
		int iNumbermark = 0;
		
		// Dirt items on screen take priority. Otherwise each 4 minutes past the first hour after
		// the last clean adds one: 2 hours gives (7200 − 3600) / 60 = 60 minutes, and 60 / 4 = 15.
		// Less than an hour gives 0.
		if (this.mArrStatesToDraw.size() > 0)
			iNumbermark = this.mArrStatesToDraw.size();
		else {
			Date now = new Date(); 
    		Date dtLastClean = lastcleantime;
    		iNumbermark = (int)((now.getTime() - dtLastClean.getTime()) / 1000f - 3600.0) / 60;
    		if (iNumbermark < 0) iNumbermark = 0;
    		iNumbermark = iNumbermark / 4;
		}
		
		return iNumbermark;
	}
	
	public int getHappiness() {
		
		// dnumber is the percentage of the dirt tool's states currently drawn, and cleanTank is
		// floored at 20, so dirt subtracts at most 80. With 10 of 40 states, a background value of
		// 10 and two plants worth 5 each, the result is 10 + 10 + 80 − 25 = 75.
		int dnumber = (int) ((double)mArrStatesToDraw.size() / (double)ToolManager.instance().toolDirt.mDirt.getStates().size() * 100.0f);
    	int cleanTank = 100 - dnumber;
    	if (cleanTank <= 20) cleanTank = 20;
		
		Database.DataObj obj = Database.instance().getObj(backgroundid);
		int nTotalHappiness = Integer.parseInt(obj.getDetail("numbertohappiness"));
		
		for (PlantState plant : mArrPlants)
			nTotalHappiness += plant.numberToHappiness;
		
		int hapiness = nTotalHappiness + 80 - (100 - cleanTank);
    	
		return hapiness;
	}

	/**
	 * Re-appending moves the plant to the end of the list, which render draws last, on top of the
	 * others.
	 */
	public void movePlantToFG(PlantState ps) {
		mArrPlants.remove(ps);
		mArrPlants.add(ps);
	}

	public void playFish() {
		for (FishState fs : mArrFish)
			if (!fs.isDead())
				fs.startHappyAnimation();
	}

	public boolean fishCanBeLoved() {
		
		Date now = new Date(); 
    	
		// True once more than three hours (10800 s) have passed since lastlovetime.
		long crrTimeSeconds = (now.getTime() - lastlovetime.getTime()) / 1000;
		
    	return (crrTimeSeconds > 3 * 3600);
	}

	public int getNumberOfAliveFish() {
		
		int counter = 0;
		
		for (FishState fs : mArrFish)
			if (!fs.isDead())
				counter++;
		
		return counter;
	}

	public int getNumPlants() {
		
		int count = getPlants().size();
		// Only one plant is subtracted, since containsFoodbrick reports presence, not a count.
		if (containsFoodbrick(null))
			count -= 1;
		return count;
	}

	/**
	 * While the brick has time left, alive fish are marked fed now. Once timeLeft is negative,
	 * their feed time becomes the moment the brick ran out and the brick is removed; 7,200,000 ms
	 * past expiry, for example, sets it to two hours ago. At exactly zero the fish get the current
	 * time and the brick stays.
	 */
	public void processFishWithFoodbrick() {
		LongValue val = new LongValue();
		if (containsFoodbrick(val)) {
			
			long timeLeft = val.getValue();
			
			for (FishState fs : mArrFish)
				if (!fs.isDead()) {
					if (timeLeft > 0)
						fs.lastfeedtime = new Date();
					else
						fs.lastfeedtime = new Date(new Date().getTime() + timeLeft);
				}
			if (timeLeft < 0)
				removeFoodbrick();
		}
	}
}
