package com.caltania.helpers;

import com.badlogic.gdx.Gdx;

/**
 * Static frame clock; mCurTime is game time in seconds and stays frozen while paused.
 */
public class GameTimer {
	static private float mCurTime = 0;
	static private int mFrameCounter = 0;
	static private boolean mPaused = false;
	
	/**
	 * Clamped to 0.1 s, so a long stall advances game time by at most a tenth of a second; 0 while
	 * paused.
	 */
	static public float getElapsedTime(){
		if (mPaused)
			return 0;
		return (Gdx.graphics.getDeltaTime() > 0.1f) ? 0.1f : Gdx.graphics.getDeltaTime();
	}
	
	static public float getCurTime(){
		return mCurTime;
	}
	
	static public void processFrame(){
		if (!mPaused)
			mCurTime += getElapsedTime();
		// Frames are counted even while paused.
		mFrameCounter++;
	}
	
	static public long getFrameCounter(){
		return mFrameCounter;
	}
	
	static public void pause(boolean b){
		mPaused = b;
	}
	
	static public boolean getPaused(){
		return mPaused;
	}
	
	static public void resetCurrentFrame(){
		mFrameCounter = 0;
	}
}
