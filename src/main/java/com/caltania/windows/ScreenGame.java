/*
 * Runs the per-frame drawing for the libGDX side of the game. It clears the screen to white,
 * uploads pending textures once load has run, and draws the splash until the scene background is
 * loaded. After that it asks for the first-run tutorial once, installs ToolManager as the input
 * processor when none is set, and draws either the main Scene or the dolphin-train DTScene. It
 * then draws the active UI and the tools. createGui must run before render, because render needs
 * mSplash until loading is done.
 */
package com.caltania.windows;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.DailyRewardManager;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.Log;
import com.caltania.helpers.OfferWallHelper;
import com.caltania.helpers.SoundHelper;
import com.caltania.persistance.Viewport;
import com.caltania.tools.ToolBase;
import com.caltania.tools.ToolManager;

public class ScreenGame 
{
	private Activity mSelfActivity;
	
	public ScreenGame(Activity selfActivity)
	{
		mSelfActivity = selfActivity;
	}
	
	UI ui;
	DTUI dtui;
	Boolean gameLoaded = false;
	ScreenSplash mSplash = null; 
	
	public void load()
	{
		// Setting this flag lets render start uploading textures and leave the splash.
		gameLoaded = true;
		// ask for the tanks list to be recreated
		WindowHelper.instance().addDefferedEvent(WindowHelper.DefferedEventType.RECREATE_TANKSLIST);
		// Resetting the counter makes the frame-5 check in render count from this load.
		GameTimer.resetCurrentFrame();
		
		// check reward offer walls
		OfferWallHelper.instance().redeemBalance();
		OfferWallHelper.instance().showFeaturedAppAlert();
		
		Scene.instance().updateTanksStateByGuestsAction();
	}

	public void createGui()
	{
		mSplash = new ScreenSplash();
		Log.logInfo("UI create start");

		ui = new UI(Viewport.getWidth(), Viewport.getHeight(), false);
		dtui = new DTUI(Viewport.getWidth(), Viewport.getHeight(), false);
		
		SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndGameMusic);
		
		Log.logInfo("UI create finish");	
	}
	
	public UI getUI(){
		return ui;
	}

	/**
	 * Converts top-left y to bottom-left y: with a viewport height of 800, y=100 becomes 700.
	 */
	public Vector2 toScreen(int x, int y)
	{
		return new Vector2(x,Viewport.getHeight()-y);
	}
	
	public void render( SpriteBatch spriteBatch )
	{
		Gdx.graphics.getGL10().glClearColor(1,1,1,1);
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);

		if( gameLoaded )
		{
			// load textures, which are already loaded to memory and ready to be pushed to GPU
			TTexture.loadPendingTextures();
		}

		// once the background is loaded, stop rendering splash
		if( gameLoaded && (mSplash == null || Scene.instance().isBgLoaded()) )
		{
			// show the daily bonus a few frames after loading
			if( GameTimer.getFrameCounter() == 5 && gameLoaded )
			{
				DailyRewardManager.instance().showDailyBonus();
			}			
			// mSplash is non-null only on the first frame past the splash, and it is cleared just
			// below, so the first-run tutorial is requested once.
			if( mSplash != null )
				Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutFirstRun);
			
			mSplash = null;
			// An input processor that is already set is kept.
			if( Gdx.input.getInputProcessor() == null )
				Gdx.input.setInputProcessor(ToolManager.instance());

			if( !WindowHelper.instance().isDrawDolphinTrain() )
				Scene.instance().draw(spriteBatch); // draw main screen
			else
				DTScene.instance().draw(spriteBatch); // draw dolphin train game	
			
			UIBase activeui = WindowHelper.instance().getActiveUI();
			if( activeui != null )
			{
				if( activeui .fpsLabel != null )
					activeui .fpsLabel.setText(String.format("FPS: %d", Gdx.graphics.getFramesPerSecond()));

				activeui.act(Gdx.graphics.getDeltaTime());
				activeui.draw();
				
				ToolManager.instance().draw(spriteBatch);
			}
		}
		else
			mSplash.render(spriteBatch);
	}
	
	public void updateImageForMenuButton(ToolBase.EToolType tt, String imageName)
	{
		if( ui!= null && ui.btnMainMenu != null )
			ui.btnMainMenu.updateStyle(tt, imageName);
	}
	
	public UIBase getDTUI()
	{
		return dtui;
	}
}
