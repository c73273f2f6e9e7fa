/*
 * Drops food pellets where the player taps, and on each draw call sinks them, lets the scene steer
 * fish toward them and removes them once they are eaten or older than 20 seconds. Eaten pellets
 * are counted in mNumFedFish. When the current tank reports no hungry fish, that count and the
 * player's level set the coin and score reward; the game then saves its state, records a guest,
 * shows messages and selects the pointer tool again. touchDown only adds pellets to the list and
 * draw consumes it, so pellets move only while draw keeps being called.
 */
package com.caltania.tools;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.AnalyticsHelper;
import com.caltania.helpers.Database;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.IntValue;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.Viewport;
import com.caltania.social.SocialGuests;
import com.caltania.social.SocialManager;
import com.caltania.windows.WindowHelper;

import java.util.ArrayList;
import java.util.Date;

public class ToolFeed extends ToolBase {
	ArrayList<FoodItem> mArrFoodItems = new ArrayList<FoodItem>();
	TTexture mFoodTexture;
	/**
	 * Pellets eaten since the last reward; it is reset to 0 only when a reward is paid.
	 */
	int mNumFedFish = 0;

	private class FoodItem {
		public Vector2 location;
		Date mCreationTime;

		public FoodItem(Vector2 location) {
			this.location = location;
			mCreationTime = new Date();
		}

		/**
		 * Returns 0 while the pellet stays, otherwise the nonzero code from
		 * directFishToFoodItemPos. The code is forced to -1 once the pellet is older than 20000
		 * ms. draw counts a 1 as eaten by a fish and treats any other nonzero value as a plain
		 * removal.
		 */
		public int processFrame() {
			Date now = new Date();
			double intervalSinceCreation = now.getTime()
					- mCreationTime.getTime();

			final float elapsedTime = GameTimer.getElapsedTime();
			float speedMult = 8;
			// Sinks at 8 units per elapsed-time unit until y is 40 or less, so pellets come to
			// rest near the bottom.
			if (location.y > 40) {
				location.y -= elapsedTime * speedMult;
			}

			int nRes = Scene.instance().directFishToFoodItemPos(location);
			if (intervalSinceCreation > 20000) {
				// lifetime of one food item is exceeded, so "eat" it (despite
				// no fishes are approaching too this food item)
				nRes = -1;
			}

			return nRes;
		}
	}

	@Override
	ToolBase.EToolType getType() {
		return ToolBase.EToolType.eFeedFish;
	}
	
	@Override
	public void setObj(Database.DataObj obj){
		super.setObj(obj);
		WindowHelper.instance().updateImageForMenuButton(getType(), null);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// coordinate system transformation: Y:
		y = Viewport.getHeight() - y;

		FoodItem fi = new FoodItem(new Vector2(x, y));
		mArrFoodItems.add(fi);
		return false;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {

		if (mFoodTexture == null) {
			mFoodTexture = new TTexture(new Texture(
					Gdx.files.classpath("res/drawable/food_item.png")));
		}

		spriteBatch.begin();

		// The index advances only when the pellet is kept, because removing one shifts the next
		// pellet into slot i.
		for (int i = 0; i < mArrFoodItems.size();) {
			if (mArrFoodItems.size() <= 0) {
				break;
			}

			FoodItem fi = mArrFoodItems.get(i);
			int nRes = fi.processFrame(); 
			if(nRes == 0){
				mFoodTexture.draw(spriteBatch, (int) fi.location.x, (int) fi.location.y);
				++i;
			}else{
				mArrFoodItems.remove(fi);
				if (nRes == 1){
					mNumFedFish += 1;
					// Checked after every eaten pellet; the reward is paid only once the current
					// tank has no hungry fish.
					if(Scene.instance().getCurrentTank().getNumberOfHungryFish() == 0){  //All fish are fed now
						IntValue nextScore = new IntValue(0);
						IntValue level = new IntValue(0);
						GameConfig.instance().getLevelFromScore(level, nextScore);	
						// Example: 3 pellets eaten at level 10 give a score of 3*0.5=1.5 and coins
						// of 3*0.2=0.6. The coins are raised to the minimum of 1, and both values
						// are then truncated to 1 coin and 1 score.
						float score = mNumFedFish  * (level.getValue() * 0.05f); //I know they are floats but i cast them as int below.
						float coins = mNumFedFish  * (level.getValue() * 0.02f);
						if (score < 1) score = 1;
						if (coins < 1) coins = 1;
						mNumFedFish = 0;
						//Give the coins and points.  
						GameState.instance().increaseCoins((int)coins);
						GameState.instance().increaseScore((int)score);
						
						ToolManager.instance().setCurrentTool(EToolType.ePointer);
						
						//Show top-layer notification window
						String strMessage;
						if(SocialManager.instance().isFriendTank() == false)
						{
							strMessage = 
					    		String.format("Your creatures are now fed! "+		    				
					    							"You have earned %d coin and %d xp.", (int)coins,(int) score);
						} else
						{
							String buddyName = SocialManager.instance().getFriendName();
							strMessage = 
					    		String.format("%s creatures are now fed! "+		    				
					    							"You and %s have earned %d coin and %d xp.", buddyName, buddyName, (int)coins, (int)score);
						}
						
						//Add analytics event for feeding your fish
						AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_feed_fish, null);
						WindowHelper.instance().showEarningMessageBox(strMessage);
						Persistance.instance().saveGameState(); 
						SocialManager.instance().addGuest(SocialGuests.EGuestAction.eFedFish, (int)coins, (int)score);	
						final String forMb = strMessage;
						WindowHelper.instance().getHandler().post(new Runnable() {
							@Override
							public void run() {
						    	WindowHelper.instance().getOkMessageBox(forMb, true).setOkClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).showModal();
							}
						});					
					}
				}
			}
		}

		spriteBatch.end();

	}

	
}
