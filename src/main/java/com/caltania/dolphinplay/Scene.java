/*
 * Central singleton that ties the selected tank to drawing, buying, selling, feeding, growing and
 * visits from friends. initialLoad loads saved data through Persistance and opens the game screen;
 * until then draw renders nothing. setTanks and setCurrentTank choose the TankState that nearly
 * every other method reads through mCurrentTank. Purchases go through assertBuy, which checks and
 * deducts coins for a positive price or bucks for a negative one, and posts an insufficient-funds
 * dialog otherwise. Dialogs, delayed work and deferred events go through WindowHelper, and each
 * change to a fish, plant, tank or game state is saved through Persistance.
 */
package com.caltania.dolphinplay;

import android.content.Context;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.breedinglab.BreedingLab;
import com.caltania.dolphinplay.Tutorial.ETutorialWindowType;
import com.caltania.helpers.AnalyticsHelper;
import com.caltania.helpers.Database;
import com.caltania.helpers.Database.DataObj;
import com.caltania.helpers.Database.TSDatabaseCategoryEnum;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.IntValue;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData.TSMissionType;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.PlantState;
import com.caltania.persistance.TankState;
import com.caltania.social.SocialGuests.EGuestAction;
import com.caltania.social.SocialGuests.GuestEntry;
import com.caltania.social.SocialManager;
import com.caltania.tools.ToolAddFish;
import com.caltania.tools.ToolBase.EToolType;
import com.caltania.tools.ToolManager;
import com.caltania.windows.MessageBox;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;
import com.caltania.windows.WindowHelper.DefferedEventType;

import java.util.ArrayList;
import java.util.Date;

import junit.framework.Assert;

public class Scene 
{
    /** set once the game has been loaded */
    private boolean mGameLoaded = false;

    public boolean isBgLoaded()
    {
        // Requires a current tank to be set; it reports whether that tank's background texture has
        // finished loading.
        return mCurrentTank.mTexBackground.getIsLoaded(); 
    }
    /** instance */
    private static Scene instance;
    /** ctor */
    private Scene()
    {
    }
    /** returns instance */
    public static Scene instance() 
    {
        // The instance is created lazily on the first call, and every caller then shares it
        // together with its tank list and current tank.
        if (instance == null) instance = new Scene();
        return instance;
    }

    public void draw(SpriteBatch batch)
    {
        if (!mGameLoaded)
            return;
        
        // The first frame drawn with no input processor installs ToolManager, so touches reach the
        // active tool from then on.
        if (Gdx.input.getInputProcessor() == null) 
        {
            Gdx.input.setInputProcessor(ToolManager.instance());
        }

        // recalculate the tank whenever a minute boundary is crossed
        int nPrev = (int)GameTimer.getCurTime() / 60;
        // The cast on the first line applies before the division, and on this line it applies to
        // the sum. For example, current time 119.5 and elapsed 1.0 give 119/60 = 1 and 120/60 = 2,
        // so the tank is recalculated once.
        int nNext = (int)(GameTimer.getCurTime() + GameTimer.getElapsedTime()) / 60;
        if (nPrev != nNext)
        {
            Scene.instance().getCurrentTank().recalculate(); 
        }
        
        if (mCurrentTank != null)
        {
        	mCurrentTank.render(batch);
        	// The tool's pre-draw layer uses the same batch after the tank, so it is drawn over
        	// the tank.
        	ToolManager.instance().preDraw(batch);
        }
    }
    /** Holds currently selected tank */
    private TankState mCurrentTank;
    /** Holds currently selected tank */
    public TankState getCurrentTank()
    {
        return mCurrentTank;
    }
    public void setToolBuyObj(int idObj)
    {
    	// The object's database category picks the placement tool. Any category not listed in the
    	// switch leaves the current tool unchanged.
    	DataObj obj = Database.instance().getObj(idObj);
    	TSDatabaseCategoryEnum objCat = Database.instance().getCategory(obj);
    	
    	switch (objCat)
    	{
	   		case CAT_CREATURES:
	   			ToolManager.instance().setCurrentTool(EToolType.eAddFish, obj);
	   			break;
	   		case CAT_PLANTS:
	   		case CAT_ACCESSORIES:
	   		case CAT_DECORATIONS:
	   			ToolManager.instance().setCurrentTool(EToolType.eAddPlant, obj);
	   			break;
    	}    	
    }
    /** assert buy if false show an offer for buy */
    public boolean assertBuy(int price)
    {
        return assertBuy(null, price);
    }
    /** assert buy if false show an offer for buy*/
    public boolean assertBuy(final Context context, int price)
    {
        int value;
        // The sign of price chooses the currency: positive means coins, zero or negative means
        // bucks. The comparison uses the magnitude, so a price of -5 with 3 bucks fails, and a
        // price of 5 with 7 coins passes.
        if (price > 0) 
        {
            value = GameState.instance().getCoins();  
        } 
        else 
        {
            value = GameState.instance().getBucks();
        }
        
        if (value < Math.abs(price))
        {
            // Resetting to the pointer tool ends any pending placement. The dialog is only posted,
            // and false is returned at once, before the dialog appears.
            ToolManager.instance().setCurrentTool(EToolType.ePointer);
            WindowHelper.instance().getHandler().post(new Runnable() {
                
                @Override
                public void run() 
                {
                    MessageBox dlg = WindowHelper.instance().getOkMessageBox(  context, "Insufficient funds to complete your purchase.", false);
                    // The cancel button is relabelled so that it opens the in-app purchase window
                    // instead of only closing the dialog.
                    dlg.setCancelCaption("Get More");
                    dlg.setCancelClickListener(new View.OnClickListener() 
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            WindowHelper.instance().showWindow(TSWindowEnum.we_IAP);
                        }
                    }
                    );    
                    dlg.showModal();
                }
            });
            return false;
        }
        
        // The signed price is passed on unchanged, so the same sign convention reaches
        // GameState.decreaseMoney.
        GameState.instance().decreaseMoney(price);
               
        return true;
    }
    public boolean assertBuyByObjID(int id)
    {
        return assertBuyByObjID(id, null);
    }
    public boolean assertBuyByObjID(int id, IntValue outPrice)
    {
        DataObj obj = Database.instance().getObj(id);
        // Integer.parseInt throws NumberFormatException if the buyprice detail is not a plain
        // integer. outPrice receives the price even when the purchase then fails.
        int price = Integer.parseInt(obj.getDetail("buyprice"));
        if (outPrice !=null)
            outPrice.setValue(price);

        return assertBuy(price);
    }
    public void buyBackground(int idObj)
    {
    	// Only a successful payment awards XP, changes the background and saves the tank.
    	if (assertBuyByObjID(idObj))
    	{
    		GameState.instance().increaseScore(Experience.expBuyBackground);
            mCurrentTank.setBackground(idObj);
            Persistance.instance().saveCurrentTank();
    	}
    }
    public void buyAccessory(int idObj)
    {
    	// other accessories are paid when placed (buyPlant)
    	if (idObj != 124 || assertBuyByObjID(idObj))
    	{
    		if (idObj == 124)//extra tank
    		{
    			// The new tank is added to the list before it becomes current, so setCurrentTank
    			// saves it and shows it in the UI.
    			TankState ts = new TankState();

    			getTanks().add(ts);
    			
    			setCurrentTank(ts);
    			
    			Tutorial.instance().showWindow(ETutorialWindowType.eTutExtraTankIsBought);
    			// A deferred event asks the window layer to rebuild the tank list so that the new
    			// tank appears in it.
    			WindowHelper.instance().addDefferedEvent(DefferedEventType.RECREATE_TANKSLIST);
    		}
    		else
    		{
    			instance().setToolBuyObj(idObj);
    		}
    	}
    }
    /** set current tank - don't update tank status*/
    public void setCurrentTankWithoutUpdate(TankState ts)
    {
        // Skips everything else setCurrentTank does: clearing food, creating dirt, the tutorial,
        // saving and recalculating.
        mCurrentTank = ts;
    }
    /** set current tank */
    public void setCurrentTank(TankState ts)
    {
    	// Food items are cleared only on a real switch, so reselecting the same tank keeps the
    	// food already dropped.
    	if (mCurrentTank!=ts)
    	{
    		ToolManager.instance().clearFoodItems();
    	}
        mCurrentTank = ts;
        // Dirt is generated from the tank's dirt count only when the tank's mArrStates list is
        // empty.
        if (mCurrentTank.mArrStates.size() == 0) 
        {
            ToolManager.instance().toolDirt.mDirt.create(mCurrentTank.getNumberOfDirt());
        }
        // The size check guards get(0). The tutorial window appears only when the first tank of
        // the list is selected.
        if (mArrTanks.size() > 0 && ts == mArrTanks.get(0))
        {
        	Tutorial.instance().showWindow(ETutorialWindowType.eTutSwitchedToFirstTank);
        }
        
        Persistance.instance().saveCurrentTank();
        
        // The UI can be absent, for example while loading. In that case only the name label update
        // is skipped.
        if (WindowHelper.instance().getUI() != null){
            WindowHelper.instance().getUI().updateCurrentTankName(mCurrentTank.name);
        }
        mCurrentTank.recalculate();
        // After recalculation every fish in the tank is saved, so the recalculated state is
        // stored.
        for (FishState fs: mCurrentTank.getFish())
        {
            Persistance.instance().saveFish(fs);
        }
    }
    /** list of the tanks */
    private ArrayList<TankState> mArrTanks; 
    /** get list of the tanks */
    public ArrayList<TankState> getTanks()
    {
        return mArrTanks;
    }
    public void buyFish(int idObj, Vector2 v)
    {
        if (assertBuyByObjID(idObj))
        {
            // The fish is added at position v only after payment succeeded.
            FishState fs = mCurrentTank.addFish(idObj, v);
            // The fish is saved under the tank's database id, so the tank must already have been
            // stored.
            Assert.assertTrue("Tank should be already saved", mCurrentTank.isAlreadyStored());
            // Dolphins and other creatures trigger different tutorial windows.
            if (!fs.isDolphin())
            	Tutorial.instance().showWindow(ETutorialWindowType.eTutFishIsBought);
            else
            	Tutorial.instance().showWindow(ETutorialWindowType.eTutDolphinIsBought);
            		
            Persistance.instance().saveFish(fs, mCurrentTank.getDatabaseId());
        }
    }
    public void buyPlant(int idObj, Vector2 v)
    {
        if (assertBuyByObjID(idObj))
        {
            // After saving, the new plant becomes the selected plant and the edit-plant tool is
            // activated for it.
            PlantState ps = mCurrentTank.addPlant(idObj, v);
            Assert.assertTrue("Tank should be already saved", mCurrentTank.isAlreadyStored());
            Persistance.instance().savePlant(ps, mCurrentTank.getDatabaseId());
            PlantState.setSelectedPlant(ps);
            instance().getCurrentTank().recalculate();
            ToolManager.instance().setCurrentTool(EToolType.eEditPlant);
        }
    }

    public void setTanks(ArrayList<TankState> mArrTanks) 
    {
        this.mArrTanks = mArrTanks;
        // The dirt tool learns the new tank list before the first tank is selected. get(0) throws
        // IndexOutOfBoundsException on an empty list, so the list must hold at least one tank.
        ToolManager.instance().toolDirt.mDirt.updateTanks();
        setCurrentTank(mArrTanks.get(0));
    }
    public void initialLoad()
    {
        // Order matters: saved data is loaded and the screen is prepared before mGameLoaded lets
        // draw start rendering.
        Persistance.instance().load();
        WindowHelper.instance().gameScreenInitialLoad();
        mGameLoaded = true;

    }
    /** steers hungry fish toward the food item and feeds a fish that reaches it;
    * returns 0 if no fish ate, 1 if the fish that ate was more than 50% hungry, otherwise 2*/
    public int directFishToFoodItemPos(Vector2 foodItemPos)
    {
    	// Only one fish can eat per call. The first fish in list order that is close enough ends
    	// the loop, and fish earlier in the list may already have been steered.
    	int nRes = 0;
        final float cfAttractRadius = 100.0f;
        
        for (FishState fs: mCurrentTank.getFish())
        {
            if (!fs.wantToEat)
                continue;
            
            if (fs.isDead())
            	continue;

            // The fish's mouth is estimated 40 units ahead of its position, scaled by size. For
            // example, x = 200, direction 0 and fishSize 0.5 give 180; food at x = 195 then gives
            // dx = 15.
            float fFishX = fs.getFish().mPosition.x + (fs.getFish().mDirection == 0 ? -40: 40) * fs.fishSize;
            float dx = Math.abs(fFishX - foodItemPos.x );
            float dy = Math.abs(fs.getFish().mPosition.y - foodItemPos.y );
            
            // Whether the fish was more than 50% hungry is taken before feeding and picks the
            // return value 1 or 2.
            boolean bHasBubble = fs.hungerPercents > 50;

            if (dx < 25.0f && dy < 20.0f)
            {
                fs.feedFish();
                Persistance.instance().saveFish(fs);
                
             	nRes = bHasBubble ? 1 : 2;
            	return nRes;
            }
            
            // Fish within 100 units on both axes that did not eat are turned toward the food; fish
            // farther away are left alone.
            if (dx < cfAttractRadius && dy < cfAttractRadius)
                fs.getFish().steerForFood(foodItemPos);
                
        }
        
        return nRes;
    }
    public void sellFish(ArrayList<FishState> arr)
    {
    	// All sales share one GameState transaction, and the mastery dialog is requested before
    	// the commit.
    	GameState.instance().beginTransaction();
    	
        for (FishState fs: arr)
        {
            sellFish(fs, true);
        }
        if (Mastery.instance().getFishToShow().size() > 0 )
            WindowHelper.instance().showMasteryLevelUp();
        GameState.instance().commitTransaction();
    }
    
    public void performSellAdultFish()
    {
    	// i advances only when a fish is kept, because removing a fish shifts the next one into
    	// index i. Only fish that are alive, fully grown and not locked for sale are collected.
    	int i = 0;
    	ArrayList<FishState> arrFishToSell = new ArrayList<FishState>();
    	//sell only adult
    	while (i < getCurrentTank().getFish().size() && getCurrentTank().getFish().size() != 0)
    	{
    		FishState fs = getCurrentTank().getFish().get(i);
    		if (!fs.isDead() && fs.agePercents == 100 && fs.lockedforsale == 0)
    		{
    			arrFishToSell.add(fs);
    			getCurrentTank().getFish().remove(fs);
    		}
    		else
    			i++;
    	}
    	// The collected fish are already out of the tank list; the posted sale pays for them and
    	// removes them from storage.
    	WindowHelper.instance().getHandler().post(new Runnable()
        {
            @Override
            public void run() 
            {
                sellFish(arrFishToSell);
            }   
        });
    }
    public void sellAdultFish()
    {
    	// Only queues a deferred event; nothing is sold in this call.
    	WindowHelper.instance().addDefferedEvent(DefferedEventType.SELL_ADULT_FISH);
    }
    
    public void sellTank(final TankState ts)
    {
    	WindowHelper.instance().getHandler().post(new Runnable()
        {
            @Override
            public void run() 
            {
                MessageBox dlg = WindowHelper.instance().getOkMessageBox(  "Are you sure you want to sell this tank?", false);
                dlg.setOkClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The last remaining tank cannot be sold: confirming does nothing.
                        if (mArrTanks.size() == 1)
                        {
                        	return;
                        }
                    	GameState.instance().beginTransaction();
                    	
                    	// Contents are paid for with remove=false, so they are not deleted one at
                    	// a time; the whole tank is then removed from storage and from the list.
                    	for (FishState fs: ts.getFish())
                        {
                            sellFish(fs, false);
                        }
                        for (PlantState ps: ts.getPlants())
                        {
                            sellPlant(ps, false);
                        }
                        Persistance.instance().removeTank(ts);
                        mArrTanks.remove(ts);
                        
                        
                        // The first remaining tank becomes current, which also saves it and
                        // refreshes the UI.
                        setCurrentTank(mArrTanks.get(0));
                        WindowHelper.instance().addDefferedEvent(DefferedEventType.RECREATE_TANKSLIST);
                        
                        
                        if (Mastery.instance().getFishToShow().size() > 0)
                            WindowHelper.instance().showMasteryLevelUp();
                        GameState.instance().commitTransaction();
                    }
                }
                );    
                dlg.showModal();
            }   
        });
    	
    	
    }
    public void sellFish(FishState fs, boolean remove)
    {
        // Coins are always paid. The XP, mastery and particular-fish mission are given only for
        // fully grown fish (agePercents 100); any other fish only counts toward the total-fish
        // mission.
        int price = fs.calculatePrice(null);
        GameState.instance().increaseCoins(price);
        if (fs.agePercents == 100)
        {
            if (fs.isDolphin())
                GameState.instance().increaseScore(Experience.expSellDolphin);
            else
                GameState.instance().increaseScore(Experience.expSellFish);
            Mastery.instance().increaseMastery(fs.objId);
        	Missions.instance().missionValidate(TSMissionType.SellParticularAdultFishCounter, Integer.valueOf(fs.objId).toString());
        }
        else
        {
            Missions.instance().missionValidate(TSMissionType.SellTotalFishCounter, null);
        }
        // Removal works on mCurrentTank, so with remove=true the fish must belong to the current
        // tank.
        if (remove)
        {
            mCurrentTank.getFish().remove(fs);
            Persistance.instance().removeFish(fs);
        }
    }
    public void sellPlant(PlantState ps, boolean remove)
    {
        // Pays the plant's stored sellPrice plus fixed XP. The same current-tank rule as sellFish
        // applies when remove is true.
        GameState.instance().increaseCoins(ps.sellPrice);
        GameState.instance().increaseScore(Experience.expSellPlant);
        
        if (remove)
        {
            mCurrentTank.getPlants().remove(ps);
            Persistance.instance().removePlant(ps);
        }
    }
    public int getCommonHappiness()
    {
        return mCurrentTank.getHappiness();
    }

    
    public void performInstantGrow()
    {
        // Growth is applied at once and costs nothing here.
        for (FishState fs: Scene.instance().getCurrentTank().getFish())
        {
            fs.instantGrow();
        }
        // Saving and recalculation run a second later on the UI handler, after the growth applied
        // above.
        WindowHelper.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() 
            {
                // The current tank is looked up again when the delayed runnable runs.
                for (FishState fs: Scene.instance().getCurrentTank().getFish())
                {
                    Persistance.instance().saveFishForInstantGrow(fs);
                }
                Scene.instance().getCurrentTank().recalculate();
            }
        }, 1000);
    }
    public void instantGrowFish(final Context context, final FishState fs)
    {
        // The cost is fixed when the dialog is built. It is passed to assertBuy negated, so it is
        // charged in bucks.
        final int buckCost = fs.getNumBucksForInstantGrow();
        final String message = String.format("Are you sure you want to instantly grow your creature for %d Shells?", buckCost);
        WindowHelper.instance().getHandler().post(new Runnable()
        {
            @Override
            public void run() 
            {
                MessageBox dlg = WindowHelper.instance().getOkMessageBox(context, message, false );
                dlg.setOkClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (Scene.instance().assertBuy(-buckCost) )
                        {
                            fs.instantGrow();
                            Persistance.instance().saveFishForInstantGrow(fs);
                            Scene.instance().getCurrentTank().recalculate();
                            // After a successful purchase the selected fish is unfrozen and
                            // deselected, and the window is closed.
                            FishState.getSelectedFish().freezed = false;
                            FishState.setSelectedFish(null);
                            WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
                        }
                    }
                }
                );    
                dlg.showModal();
            }
        });
    }
    
    public void instantGrowFishInCurrentTank()
    {
    	int buckCost = 0;
    	for	(FishState fs: getCurrentTank().getFish())
    	{
    		buckCost += fs.getNumBucksForInstantGrow();
    	}
    	
    	// With two or more fish the summed cost is halved and rounded half up. Costs 3 + 4 give
    	// 7/2 + 0.5 = 4, and 3 + 2 give 2.5 + 0.5 = 3.
    	if (getCurrentTank().getFish().size() > 1)
    		buckCost = (int)(((float)buckCost) / 2.0 + 0.5);
    	
        final int fbuckCost = buckCost;
        // A total of zero, for example in an empty tank, shows a notice instead of an offer.
        if (buckCost == 0)
        {
        	WindowHelper.instance().getHandler().post(new Runnable()
            {
                @Override
                public void run() 
                {
                	WindowHelper.instance().getOkMessageBox("You have no creatures to grow in the current tank!", true).showModal();
                }
            });
        }
        else
        {
            // %% in the format string prints a literal percent sign.
            final String message = String.format("Are you sure you want to instantly grow all creatures in this tank for %d Shells? You save 50%% for instantly growing 2 or more creatures.", buckCost);
            WindowHelper.instance().getHandler().post(new Runnable()
            {
                @Override
                public void run() 
                {
                    MessageBox dlg = WindowHelper.instance().getOkMessageBox(message, false );
                    dlg.setOkClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (Scene.instance().assertBuy(-fbuckCost) )
                            {
                                WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
                                // Payment happens here; the growth itself is queued as a deferred
                                // event.
                                WindowHelper.instance().addDefferedEvent(DefferedEventType.INSTANT_GROW_FISH);
                            }
                        }
                    }
                    );    
                    dlg.showModal();
                }
            });
        }
    }
    
    public void playFish()
    {
        getCurrentTank().playFish();
        // The result dialog comes one second after the play animation starts.
        WindowHelper.instance().getHandler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                onAnimationEnd();
            }
        }, 1000);
        
    }
    
    void onAnimationEnd()
    {
        String msg = "";
        if (getCurrentTank().fishCanBeLoved())
        {
            int nNum = getCurrentTank().getNumberOfAliveFish();
            if (nNum > 0)
            {
                // Rewards are 0.2 XP and 0.5 coins per living fish, each at least 1 and then
                // truncated. Seven fish give 1.4 to 1 XP and 3.5 to 3 coins; one fish gives 1 and
                // 1.
                float exp = nNum * 0.2f;
                float coins = nNum * 0.5f;
                if (exp < 1.0f) exp = 1;
                if (coins < 1.0f) coins = 1;
                int intCoins = (int)coins;
                AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_play_with_fish, intCoins);
                msg = String.format("Your creatures are now happy! You have earned %d coin and %d xp.", (int)coins, (int)exp);
                GameState.instance().increaseScore((int)exp);
                GameState.instance().increaseCoins((int)coins);
                // The play time is recorded and the tank saved only when a reward is given.
                getCurrentTank().lastlovetime = new Date();
                Persistance.instance().saveCurrentTank();
            }
            else
            {
                msg = "You have no living creatures in this tank.";
            }
        }
        else
        {
            msg = "You can play with your creatures only once every 3 hours.";
        }
        
        WindowHelper.instance().getOkMessageBox(msg, true).showModal();
    }
    
    public void addCrossbreedFishToTank()
    {
        // The hybrid comes from the breeding lab's current slot and is placed with the add-fish
        // tool switched into breeding mode.
        int hybridId = BreedingLab.instance().getCurrentSlot().hybrid_id;
        DataObj obj = Database.instance().getObj(hybridId);
        ToolManager.instance().setCurrentTool(EToolType.eAddFish, obj);
        // The cast relies on setCurrentTool(eAddFish) having made a ToolAddFish current. The
        // hybrid id is saved before the fish is placed.
        ToolAddFish tad =  (ToolAddFish)ToolManager.instance().getCurrentTool();
        tad.setAddBreedingFishMode();
        Persistance.instance().saveHybrid(hybridId);
        
        WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
    }
    
    public void flushAll()
    {
          int i = 0;
          // Dead fish are removed from the list and from storage. As in performSellAdultFish, i
          // advances only past fish that are kept.
          while (i < getCurrentTank().getFish().size() && getCurrentTank().getFish().size() != 0)
          {
            FishState fs = getCurrentTank().getFish().get(i);
            if ( fs.isDead() )
                {
                mCurrentTank.getFish().remove(fs);
                Persistance.instance().removeFish(fs);
            }
            else
                i++;
          }
    }
	
	public void reviveAll()
 	{
    	// One buck (price -1) is charged before the scan, whether or not any fish is dead.
    	if (assertBuy(DolphinPlayApplication.instance(), -1) == false) return;
            for (int i = 0; i < getCurrentTank().getFish().size() && getCurrentTank().getFish().size() != 0; i++)
            {
                    FishState fs = getCurrentTank().getFish().get(i);
                    if ( fs.isDead() )
                {
                    // The feed time is reset to now before reviving, and each revived fish is
                    // saved.
                    fs.lastfeedtime = new Date(); 
                    fs.revive();
                    Persistance.instance().saveFish(fs);
                }
            }
            
    }
    /** shows the return to home button */
    public void showReturnToHomeButton()
    {
        // Needs the UI to exist: getUI() must not return null here or in hideReturnToHomeButton.
        WindowHelper.instance().getUI().btnReturnToHome.visible = true;
    }
    /** hides the return to home button */
    public void hideReturnToHomeButton()
    {
        WindowHelper.instance().getUI().btnReturnToHome.visible = false;
    }
    /** returns true if a message about earnings from friends visits was shown*/
    public boolean updateTanksStateByGuestsAction()
    {
    	// Without visitor data nothing is updated and no message is shown.
    	if (SocialManager.instance().getVisitors() == null)
    		return false;
    	
    	boolean bModified = false;
    	
    	int nTotalScoreAvaliable = 0;
    	int nTotalCoinsAvaliable = 0;
    	
    	for (TankState ts: mArrTanks)
        {
    		long tankId =  ts.getDatabaseId();

    		// Earnings below are counted from the clean time stored before any update from the
    		// server.
    		Date dtLastCleanTime = ts.lastcleantime;

    		
    		//remember amount of XP/coins user must get for cleaning, fish fed, dolphin training
    		nTotalScoreAvaliable += SocialManager.instance().getScoreAcquired(ts.lastcleantime, tankId);;
    		nTotalCoinsAvaliable += SocialManager.instance().getCoinsAcquired(ts.lastcleantime, tankId);

    		boolean bNeedToSaveTank = false;

    		//cleaned
    		Date RealServerLastCleanTime = SocialManager.instance().getLatestTankCleanTime(tankId);
    		
    		// The server clean time replaces the local one only when it is strictly later.
    		if (RealServerLastCleanTime.compareTo(dtLastCleanTime) > 0)
    		{
    			ts.lastcleantime = RealServerLastCleanTime;
    			bNeedToSaveTank = true;
    		}
    		
    		
    		if (ts.getFish().size() > 0)
    		{
    			// The first fish's feed time stands for the whole tank.
    			FishState fs = ts.getFish().get(0);
    		   
    			Date dtCurFishFedTime = fs.lastfeedtime;

    			// fish were fed
    			Date servDate = SocialManager.instance().getLatestTankFishFedTime(tankId);
    			if (servDate.compareTo(dtCurFishFedTime) > 0)
    			{
    				//update all the fish
    				for (FishState fish: ts.getFish())
    				{
    					// Every fish gets the device's current time, not the server date, and the
    					// tank is then recalculated.
    					fish.lastfeedtime = new Date(); 
    				}
    				ts.recalculate();
    				bNeedToSaveTank = true;
    			}
    		}
    		//dolphin train
           	Date dt = new Date(0);

           	for (GuestEntry v: SocialManager.instance().getVisitors())
            {
                if (v.tankId == tankId)
                {
                	boolean res = false;
                    if (v.action == EGuestAction.eTrainDolphins)
                    {
                    	// dt stays at the epoch, so every training entry dated after it reaches
                    	// trainDolphins, which always returns false.
                    	if (dt.compareTo(v.date) < 0)
                    	{
                    		res = trainDolphins(v.date);
                    	}
                    	
                    	if (res)
                    		bNeedToSaveTank = true;
                    }
                }
            }
    		// A tank is saved only if its clean time or feed times changed.
    		if (bNeedToSaveTank)
    		{
				Persistance.instance().saveTank(ts);
    		}
        }

    	// Dirt for the current tank is rebuilt because clean times may have changed.
    	ToolManager.instance().toolDirt.mDirt.create(mCurrentTank.getNumberOfDirt());
		
        // Earnings are added only when the player is not viewing a friend's tank, and the message
        // appears only if either total is nonzero.
        if (!SocialManager.instance().isFriendTank())
        {
        	GameState.instance().increaseScore(nTotalScoreAvaliable);
        	GameState.instance().increaseCoins(nTotalCoinsAvaliable);
        	if (nTotalCoinsAvaliable != 0 || nTotalScoreAvaliable != 0)
        	{
	    		String strMessage = String.format("You have earned %d coins and %d xp through your friends visits.", nTotalCoinsAvaliable, nTotalScoreAvaliable); 
	    		MessageBox mb = WindowHelper.instance().getOkMessageBox(strMessage, true);
	    		
	    		WindowHelper.instance().showOkMessageBox(mb);
	    		bModified = true;
        	}
        }   	                    	
        		
        // The game state is saved only when the player is not viewing a friend's tank.
        if (!SocialManager.instance().isFriendTank())
        	Persistance.instance().saveGameState();
    	
    	return bModified;
    	
    }
	// dolphin training by guests has no effect; always returns false
	boolean trainDolphins(Date date)
	{
		return false;
	}
}
