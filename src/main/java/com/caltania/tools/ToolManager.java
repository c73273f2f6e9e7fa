/*
 * Routes touch input and drawing for the aquarium tools through one lazily created instance. A
 * touch goes first to the active UI window. Only when the window declines it does the touch reach
 * the current tool, unless dolphin training is shown; then touch-down and drag move the dolphin's
 * target instead. The current tool is picked by type from a fixed array. The feed and dirt tools
 * are drawn every frame in preDraw, separately from draw.
 */
package com.caltania.tools;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.helpers.Database;
import com.caltania.helpers.Log;
import com.caltania.persistance.Viewport;
import com.caltania.windows.DTScene;
import com.caltania.windows.WindowHelper;

public class ToolManager extends InputAdapter
{
	// data
	//
	ToolBase[] 	mArrTools;
	ToolBase 	mCurrentTool;

	public ToolDirt 	toolDirt 		= new ToolDirt();
	ToolFeed			toolFeed		= new ToolFeed();
	public ToolPointer	toolPointer		= new ToolPointer();

	// singleton
	//
	private ToolManager()
	{
		mArrTools = new ToolBase[]{ toolPointer, toolDirt, toolFeed, new ToolAddFish(), new ToolAddPlant(), new ToolEditPlant() };
		// The pointer tool is selected here so mCurrentTool is never null when draw or a touch
		// handler dereferences it.
		setCurrentTool(ToolBase.EToolType.ePointer);
	}

	private static ToolManager instance = null;
	public static ToolManager instance()
	{
		if (instance == null)
			instance = new ToolManager();

		return instance;
	}

	public void setCurrentTool(ToolBase.EToolType newTool)
	{
		setCurrentTool(newTool, null);
	}

	/**
	 * Takes the first tool in mArrTools whose type matches, hands it obj and makes it current. An
	 * unknown type is logged and the previous tool stays current.
	 */
	public void setCurrentTool(ToolBase.EToolType newTool, Database.DataObj obj)
	{
		for (ToolBase tool : mArrTools)
		{
			if (tool.getType() == newTool)
			{
				tool.setObj(obj);
				mCurrentTool = tool;
				return;
			}
		}


		Log.logErr("Can't find tool:%s", newTool.name());
	}

	public ToolBase getCurrentTool()
	{
		return mCurrentTool;
	}

	public void preDraw(SpriteBatch batch)
	{
		toolFeed.draw(batch);
		toolDirt.draw(batch);
	}

	public void draw(SpriteBatch batch)
	{
		// Clean tank, Feed fish - are handled in preDraw

		if (mCurrentTool.getType() == ToolBase.EToolType.eCleanTank || mCurrentTool.getType() == ToolBase.EToolType.eFeedFish) 
			return;

		mCurrentTool.draw(batch);
	}

	// Input
	//
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) 
	{
		boolean bHandled = false;

		// With no active UI the touch is not handled at all, so no tool receives it.
		if (WindowHelper.instance().getActiveUI() != null)
		{
			if (WindowHelper.instance().getActiveUI().touchDown(x, y, pointer, button))
			{
				bHandled = true;
			}
			else
			{
				// During dolphin training the tool is bypassed. The touch y is flipped against the
				// viewport height before the dolphin is moved, and the event is reported as
				// unhandled.
				if (WindowHelper.instance().isDrawDolphinTrain() == false)
					bHandled = mCurrentTool.touchDown(x, y, pointer, button);
				else
				{

					//Get screen coordinate for the dolhpin
					DTScene.instance().setDolphinToPos(new Vector2(x, Viewport.getHeight() - y));

				}


			}
		}

		return bHandled;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		boolean bHandled = false;

		if (WindowHelper.instance().getActiveUI() != null)
		{
			if (WindowHelper.instance().getActiveUI().touchUp(x, y, pointer, button))
				bHandled = true;
			else
			{
				if (WindowHelper.instance().isDrawDolphinTrain() == false)
					bHandled = mCurrentTool.touchUp(x, y, pointer, button);
			}
		}

		return bHandled;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) 
	{
		boolean bHandled = false;

		if (WindowHelper.instance().getActiveUI() != null)
		{
			bHandled = WindowHelper.instance().getActiveUI().touchDragged(x, y, pointer);
			
			// As in touchDown and touchUp, a drag that the UI takes does not reach the tool.
			if (bHandled)
				return bHandled;
			if (WindowHelper.instance().isDrawDolphinTrain() == false)
				mCurrentTool.touchDragged(x, y, pointer);
			else
			{

				//Get screen coordinate for the dolhpin
				DTScene.instance().setDolphinToPos(new Vector2(x, Viewport.getHeight() - y));
				bHandled = false;
			}
		}

		return bHandled;
	}
	
	public void clearFoodItems()
	{
		toolFeed.mArrFoodItems.clear();
	}
}
