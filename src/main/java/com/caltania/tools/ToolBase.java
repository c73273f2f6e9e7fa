package com.caltania.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.helpers.Database;
import com.caltania.windows.WindowHelper;

/**
 * Base for every tool. Each touch handler returns false by default, so the event is left for the
 * caller.
 */
public abstract class ToolBase {
	// kinds of tools:
	public enum EToolType {
		ePointer, eCleanTank,
		eFeedFish, eAddFish,
		eEditFish, 
		eAddPlant, eEditPlant
	};

	// data of one object - e.g. database details about "Angel Fish"
	Database.DataObj mObj = null;
	public void draw(SpriteBatch spriteBatch) {
		// nothing
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		// user clicked a mouse button
		return false; // <-- return true if we react and do not want parent
						// class to handle the event
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		// user released a mouse button
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		// user moved the mouse while the button is down (drag)
		return false;
	}

	/**
	 * Subclasses call this first, so mObj is set before they use the object.
	 */
	public void setObj(Database.DataObj obj) {
		mObj = obj;
	}
	
	//This is derived -per tool- to return the tool type, based on the derrived tool class type.
	abstract EToolType getType();
	
	/**
	 * Description:  Shows a message box telling the player that the
	 * per-tank limit of decorations and plants (20) has been reached.
	 */
	void showMBDecorationsLimitReached(){
		// Posted to WindowHelper's handler so the dialog is built on that handler's thread, not
		// inside the touch callback. The 20 in the text must match the checks in ToolAddPlant and
		// ToolEditPlant.
		WindowHelper.instance().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
		    	WindowHelper.instance().getOkMessageBox("Decoration and plant limit reached.  You are allowed a total of up to 20 of these items per tank.", true).showModal();
			}
		});		
	}
	
	/**
	 * Description:  Shows a message box telling the player that the
	 * per-tank limit of creatures (50) has been reached.
	 */
	void showMBCreaturesLimitReached(){
		// Posted the same way as above. The 50 in the text must match the check in ToolAddFish.
		WindowHelper.instance().getHandler().post(new Runnable() {
			@Override
			public void run() {
		    	WindowHelper.instance().getOkMessageBox("Creature limit reached. You are allowed a maximum of 50 creatures per tank.", true).showModal();
			}
		});		
	}
}
