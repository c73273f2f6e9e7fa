package com.caltania.tools;

import android.view.View;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.Database;
import com.caltania.helpers.SoundHelper;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.TankState;
import com.caltania.persistance.Viewport;
import com.caltania.social.SocialGuests;
import com.caltania.social.SocialManager;
import com.caltania.windows.WindowHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ToolDirt extends ToolBase {
	public Dirt mDirt = new Dirt();

	@Override
	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.begin();
		mDirt.draw(spriteBatch);
		spriteBatch.end();
	}

	@Override
	ToolBase.EToolType getType() {
		return ToolBase.EToolType.eCleanTank;
	}
	
	@Override
	public void setObj(Database.DataObj obj){
		super.setObj(obj);
		WindowHelper.instance().updateImageForMenuButton(getType(), null);
	}

	// mouse events:
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touch y counts from the top and dirt positions from the bottom, so y is flipped against
		// the viewport height.
		y = Viewport.getHeight() - y;
		mDirt.tryToDeleteDirtItem(new Vector2(x, y));
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Play sound effect
		y = Viewport.getHeight() - y;
		// Played on every drag event; touchUp stops it.
		SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndClean);

		mDirt.tryToDeleteDirtItem(new Vector2(x, y));
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		SoundHelper.instance().stopSound(SoundHelper.ESoundType.eSndClean);
		return false;
	}

	/**
	 * One grid of cells is shared by all tanks. Only the draw list belongs to the current tank, so
	 * the empty flags reflect whichever tank was filled or cleaned last.
	 */
	public class Dirt {
		TTexture mTexture;
		ArrayList<DirtItem> mArrStates = new ArrayList<DirtItem>();
		float mCoinsAddedThisTime = 0.0f;
		float mScoreAddedThisTime = 0.0f;
		int mYCells; // number of rows
		int mXCells; // number of cells per row

		/**
		 * Builds a staggered grid: cells 40 apart, odd rows shifted 20. Rows step 34, not 34.64,
		 * because int += truncates, e.g. 40, 74, 108, 142.
		 */
		public Dirt() {
			int fingerSize = 20; // margin from the screen edges and offset of odd rows
			int edgeLen = 40;
			int nXCur = fingerSize;
			int nYCur = edgeLen;
			int nXStart = fingerSize;
			Random rand = new Random();
			int nItem = 0;
			for (;;) {
				DirtItem di = new DirtItem();
				di.position = new Vector2(nXCur, nYCur);
				di.timeOffset = rand
						.nextInt(10);
				di.index = nItem;
				getStates().add(di);
				++nItem;

				nXCur += edgeLen;
				// The first cell is added before any bound check, so the grid always holds at
				// least one cell.
				if (nXCur > Viewport.getWidth() -  fingerSize) {
					mYCells += 1;
					nXCur = nXStart;
					if ((mYCells % 2) != 0) {
						nXCur += fingerSize;
					}
					nYCur += edgeLen * Math.sqrt(3) / 2.0;

					// mYCells already counts the row just finished, so it equals the rows built.
					// Shifted rows can hold one cell fewer, so mXCells is an integer average.
					if (nYCur > Viewport.getHeight() -  fingerSize) {
						// finish, populate "neighbors" information:
						// [lists of "adjacent" cells]
						mXCells = getStates().size() / mYCells;

						// Neighbors are cells under 45 apart: 40 in the same row, about 39.4 in
						// the next row, 68 two rows away. An inner cell gets 6. This pairwise pass
						// runs once per construction.
						for (int i = 0; i < getStates().size(); ++i) {
							DirtItem centerdi = getStates().get(i);
							for (int k = 0; k < getStates().size(); ++k) {
								DirtItem otherdi = getStates().get(k);
								if (otherdi == centerdi)
									continue;

								Vector2 pos = centerdi.position.cpy();
								float dist = pos.sub(otherdi.position).len();
								if (dist < 45) {
									centerdi.addNeighbor(otherdi);
								}
							}
						}
						
						return;
					}
				}
			}
		}

		public ArrayList<DirtItem> getStates() {
			return mArrStates;
		}

		ArrayList<DirtItem> getStatesToDraw() {
			return Scene.instance().getCurrentTank().mArrStatesToDraw;
		}

		/**
		 * Fills each tank's draw list in turn and leaves the last tank set through
		 * setCurrentTankWithoutUpdate.
		 */
		public void updateTanks() {
			// create dirt for every tank
			for (TankState ts: Scene.instance().getTanks() ) {
				Scene.instance().setCurrentTankWithoutUpdate(ts);
				create(ts.getNumberOfDirt());
			}
			
		}

		// creates dirt. In this method games will
		// decide how much dirt is necessarily be created for A certain tank
		public void create(int numItems) {
			int nNumCells = numItems;
			// Returns before clearing, so a tank with no dirt keeps whatever its draw list already
			// held.
			if (nNumCells == 0) {
				return;
			}

			// For numItems 10: (int)(√10+1) = 4 clusters, each grown toward 4 cells, so up to 16
			// entries. A cluster can stop smaller.
			int i;
			getStatesToDraw().clear();
			// stage #1: set all cells to the "empty" state:
			for (i = 0; i < getStates().size(); ++i) {
				DirtItem di = getStates().get(i);
				di.empty = true;
			}

			// stage #2: do (int) sqrt(numItems) + 1 times:
			for (i = 0; i < (int) (Math.sqrt((double) nNumCells) + 1); ++i) {
				// shuffle "empty" array first
				Collections.shuffle(getStates());
				// searchOp: iterate till a first not-occupied cell found
				DirtItem startdi = null;
				// The shuffle reorders the shared grid list itself, so list order no longer
				// follows rows; index keeps the creation order.
				DirtItem nextdi = null;
				int k = 0;
				while (nextdi == null) {
					// If no cell can dirty a neighbor, the whole method returns, leaving fewer
					// clusters than planned.
					if (k > getStates().size() - 1) {
						// couldn't find more empty cells in the area
						return;
					}

					startdi = getStates().get(k++);
					nextdi = startdi.empty ? startdi.setNeighborDirty() : null;
				}
				// The start cell is dirty too, so no later cluster takes it again.
				startdi.empty = false;

				// primarily 2 cells are guaranteed to be dirty:
				ArrayList<DirtItem> arrCurrentDirtSet = new ArrayList<DirtItem>();
				arrCurrentDirtSet.add(startdi);
				arrCurrentDirtSet.add(nextdi);
				while (arrCurrentDirtSet.size() < (int) (Math.sqrt((double) nNumCells) + 1)) {
					Collections.shuffle(arrCurrentDirtSet);
					int size = arrCurrentDirtSet.size();
					Boolean atLeastOneObjectAdded = false;
					// Each pass adds at most one cell, spread from a random member. The cluster
					// stops once no member can spread.
					for (k = 0; k < size; ++k) {
						DirtItem di = arrCurrentDirtSet.get(k)
								.setNeighborDirty();
						if (di != null) {
							arrCurrentDirtSet.add(di);
							atLeastOneObjectAdded = true;
							break;
						}
					}
					if (!atLeastOneObjectAdded) {
						// couldn't increase the number of this dirty set - out
						// from while() loop
						break;
					}
				}

				// stage #3: drawing:
				getStatesToDraw().addAll(arrCurrentDirtSet);
			}
		}

		void draw(SpriteBatch spriteBatch) {
			// The first call only creates the texture and draws nothing; cells appear once it
			// reports loaded.
			if (mTexture == null) {
				mTexture = new TTexture(new  Texture(
						"data/dirt.png"));
			}
			else
			if (mTexture != null && mTexture.getIsLoaded()){
				for (int i = 0; i < getStatesToDraw().size(); ++i) {
					DirtItem di = getStatesToDraw().get(i);
					Vector2 pos = di.position.cpy(); 
					mTexture.draw(spriteBatch, pos.x, pos.y);
				}
			}
		}
		
		//============================================================
		// CONTROLLED WINDOW'S BUTTONS
		//============================================================
		void onMessageBoxOk(){
			//Called when the "tank is clean" message box is confirmed.
			Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutTankIsClean);
		}
		
		void tryToDeleteDirtItem(Vector2 ptClick) {
			int i = 0;
			// Clears at most one cell per touch, the first in list order within half the texture
			// width. Requires draw to have run, so mTexture exists.
			while (i < getStatesToDraw().size()) {
				DirtItem di = getStatesToDraw().get(i);
				float dist = ptClick.cpy().sub(di.position).len();
				if (dist < mTexture.getTexture().getWidth() / 2) {
					di.empty = true;
					getStatesToDraw().remove(i);
					//A dirt item was just removed.
					//Add 0.3 coins and 0.07 score for it.
					mCoinsAddedThisTime += 0.3f;
					mScoreAddedThisTime += 0.07f;
					// Pays only when the last cell goes. For 12 cells: coins 3.6 become 3, and
					// score 0.84 is raised to 1.
					if (getStatesToDraw().size() == 0) {
						if (mScoreAddedThisTime < 1)
							mScoreAddedThisTime = 1;
						
						//Add the amount points
						GameState.instance().increaseCoins((int)mCoinsAddedThisTime);
						GameState.instance().increaseScore((int)mScoreAddedThisTime);
						// The argument is always true here, since the list was just found empty.
						GameState.instance().increaseLastCleanTime((getStatesToDraw().size() == 0));
						//Stop the sound
						SoundHelper.instance().stopSound(SoundHelper.ESoundType.eSndClean);
						
						//---------------------------------
						//Add guests
						//---------------------------------
						SocialManager.instance().addGuest(SocialGuests.EGuestAction.eCleanedTank, mCoinsAddedThisTime, mScoreAddedThisTime);
						
						//Earned coins message box
						{
							//Remove the decimal points
							mScoreAddedThisTime = (int)mScoreAddedThisTime;
							// The guest entry above got the untruncated totals. From here on they
							// are whole numbers.
							mCoinsAddedThisTime = (int)mCoinsAddedThisTime;
							
					    	//Show top-layer notification window
							String strMessage;
							if(SocialManager.instance().isFriendTank() == false)
							{
								strMessage = 
						    		String.format("Your tank is sparkling clean! " +		    				
						    							"You have earned %d coins and %d xp", (int)mCoinsAddedThisTime, (int)mScoreAddedThisTime);
							} else
							{
								String buddyName = SocialManager.instance().getFriendName();
								strMessage = 
						    		String.format("%s tank is sparkling clean! " +		    				
						    							"You and %s have earned %d coins and %d xp", buddyName, buddyName, (int)mCoinsAddedThisTime, (int)mScoreAddedThisTime);
							}							
					    	final String forMb = strMessage;
							// Pressing OK on this dialog opens the clean-tank tutorial window.
							WindowHelper.instance().getHandler().post(new Runnable() {
								@Override
								public void run() {
									WindowHelper.instance().getOkMessageBox(forMb, true).setOkClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											onMessageBoxOk();
										}
									}).showModal();
								}
							});
						}//End get message box and buttons
						mCoinsAddedThisTime = 0;
						mScoreAddedThisTime = 0;
						
						//Turn off currently selected tool
						ToolManager.instance().setCurrentTool(EToolType.ePointer);
						
						//Save it.
						Persistance.instance().saveCurrentTank();
						
					}

					return;
				}
				++i;
			}

		}
		
		/**
		 * 
		 * @return Percentage (0-100) of cells that are currently dirty.
		 *         0 = no dirt, 100 = every cell is dirt.
		 */
		public int getDirtPercents() {
			int sizeVisible = getStatesToDraw().size();
			int sizeTotal = getStates().size();
			// Integer truncation: 7 dirty cells of 300 gives 2. The grid is never empty, so there
			// is no division by zero.
			return (int) ((((float) sizeVisible) / ((float) sizeTotal)) * 100);
		}

		public class DirtItem {
			// help info:
			public int index = -1;

			// state of this item:
			public Boolean empty = true;
			public Vector2 position = new Vector2(0, 0);
			ArrayList<DirtItem> mArrNeighbors = new ArrayList<Dirt.DirtItem>();
			float timeOffset = 0;

			void addNeighbor(DirtItem di) {
				mArrNeighbors.add(di);
			}
			
			/**
			 * Marks one random empty neighbor dirty and returns it, or returns null. The calling
			 * cell itself is not marked.
			 */
			DirtItem setNeighborDirty() {
				Collections.shuffle(mArrNeighbors);
				// check if the neighbor count is at maximum:
				int numItems = mArrNeighbors.size();
				int numDirtyItems = 0;
				int i;
				for (i = 0; i < numItems; ++i) {
					DirtItem di = mArrNeighbors.get(i);
					if (!di.empty) {
						++numDirtyItems;
					}
				}
				// Refuses above 40% dirty: with 6 neighbors, 2 dirty (33%) passes and 3 (50%)
				// refuses. With no neighbors, 0/0 is NaN, the test is false and null is returned
				// below.
				if (((float) numDirtyItems / (float) numItems) > 0.4) {
					return null;
				}
				// ok, can set Neighbor as Dirty now...
				for (i = 0; i < numItems; ++i) {
					DirtItem di = mArrNeighbors.get(i);
					if (di.empty) {
						di.empty = false;
						return di;
					}
				}

				return null;
			}
		}
	}


	
}
