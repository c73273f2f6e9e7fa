/*
 * Implements the default pointer tool. A touch selects a fish near the finger, or failing that a
 * plant, and freezes the fish. Dragging more than 10 pixels moves the fish with the finger.
 * Releasing it over another tank moves the fish into that tank and saves it. A tap without a drag
 * opens the fish or plant property window instead. The selection lives in static fields of
 * FishState and PlantState, which these windows share.
 */
package com.caltania.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.Database;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.PlantState;
import com.caltania.persistance.TankState;
import com.caltania.persistance.Viewport;
import com.caltania.social.SocialManager;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;

public class ToolPointer extends ToolBase
{
	@Override
	EToolType getType()
	{
		return EToolType.ePointer;
	}

	@Override
	public void setObj(Database.DataObj obj)
	{
		super.setObj(obj);

		// Passes null as the image for this tool's menu button, whatever obj was.
		WindowHelper.instance().updateImageForMenuButton(getType(), null);
	}

	@Override
	public void draw(SpriteBatch batch)
	{

		// The selected fish is rendered again in its own batch pass, so it is drawn after the
		// rest; this is skipped during dolphin training.
		if (FishState.getSelectedFish() != null && !WindowHelper.instance().isDrawDolphinTrain())
		{
			batch.begin();
			FishState.getSelectedFish().render(batch);
			batch.end();
		}
	}

	boolean fishWasDragged = false;
	Vector2 vStartDrag = new Vector2();

	boolean selectObject(Vector2 ptPos)
	{
		boolean bSelectedFish = false;

		if (SocialManager.instance().isFriendTank() == true)
			return bSelectedFish;

		// Saved before the y flip below, so it stays in raw touch coordinates, which are the x and
		// y that touchDragged compares against.
		vStartDrag = ptPos.cpy();

		FishState.setSelectedFish(null);

		ptPos.y = Viewport.getHeight() - ptPos.y;

		// A fish is hit when the distance on both axes is under 20. For example, a fish at
		// (100,200) and a flipped touch at (115,190) give 15 and 10, so the fish is selected. The
		// first such fish in the list wins.
		float fRange = 20;

		for (FishState fs : Scene.instance().getCurrentTank().getFish())
		{
			float fX = Math.abs(fs.getFish().mPosition.x - ptPos.x);
			float fY = Math.abs(fs.getFish().mPosition.y - ptPos.y);

			if (fX < fRange && fY < fRange)
			{
				FishState.setSelectedFish(fs);
				bSelectedFish = true;
				break;
			}
		}

		if (bSelectedFish == true)
			return bSelectedFish;

		// Plants are tested only when no fish was hit. The result is true for a plant too, despite
		// the variable name.
		PlantState.setSelectedPlant(null);

		for (PlantState ps : Scene.instance().getCurrentTank().getPlants())
		{
			if (ps.ptInRect(ptPos))
			{
				// Move plant to fg
				//
				Scene.instance().getCurrentTank().movePlantToFG(ps);
				PlantState.setSelectedPlant(ps);

				bSelectedFish = true;
				break;
			}
		}

		return bSelectedFish;
	}

	// Input
	//
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) 
	{
		fishWasDragged = false;

		selectObject(new Vector2(x, y));

		if (FishState.getSelectedFish() != null)
			FishState.getSelectedFish().freezed = true;

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) 
	{
		boolean bXMoved;
		boolean bYMoved;

		// The fish stays put until the finger moves more than 10 pixels on either axis from the
		// touch-down point, so jitter during a tap is not counted as a drag.
		bXMoved = Math.abs(vStartDrag.x - x) > 10;
		bYMoved = Math.abs(vStartDrag.y - y) > 10;

		int newY = UIHelper.toScreenY(y);

		if (FishState.getSelectedFish() != null && (bXMoved || bYMoved))
		{
			fishWasDragged = true;
			FishState.getSelectedFish().getFish().mPosition = new Vector2(x, newY);
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		if (fishWasDragged && FishState.getSelectedFish() != null)
		{
			FishState.getSelectedFish().freezed = false;

			// A drop outside any tank, or on the current tank, leaves the fish where it was
			// dragged. Only a different tank moves it between the lists and saves it with that
			// tank's id.
			int iTankIndex = WindowHelper.instance().getUI().getTankIndexUnderPoint(new Vector2(x, y));

			if (iTankIndex >= 0 && iTankIndex < Scene.instance().getTanks().size())
			{
				TankState ts = Scene.instance().getTanks().get(iTankIndex);
				TankState curTank = Scene.instance().getCurrentTank();

				FishState fs = FishState.getSelectedFish();
				
				if (ts != curTank)
				{
					curTank.getFish().remove(fs);
					ts.getFish().add(fs);
	
					FishState.setSelectedFish(null);
	
					Persistance.instance().saveFish(fs, ts.getDatabaseId());

					Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutFishIsMovedToNewTank);
				}
			}
		}
		else // Show Modal properties window
		{
			if (FishState.getSelectedFish() != null)
			{
				if (FishState.getSelectedFish().isDead())
					WindowHelper.instance().showWindow(TSWindowEnum.we_DeadFishProperty);
				else
					WindowHelper.instance().showWindow(TSWindowEnum.we_FishProperty);

				Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutPropWindowOpened);
			}
			else if (PlantState.getSelectedPlant() != null)
			{
				WindowHelper.instance().showWindow(TSWindowEnum.we_PlantProperty);
			}
		}

		return false;
	}
}
