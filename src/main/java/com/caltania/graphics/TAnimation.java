/*
 * Plays a sprite-sheet animation whose texture and frame layout come from a Database object's
 * details, advancing by elapsed game time at 15 frames per second by default. draw derives the
 * current frame from the accumulated time and passes that sheet cell to TTexture, which draws it
 * centered on the given point.
 */
package com.caltania.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.helpers.Database;
import com.caltania.helpers.GameTimer;

public class TAnimation
{
	private float mTime;
	private int mCurrentFrame;
	private float mFPS;
	private int mFrameWidth;
	private int mFrameHeight;
	private int mNumFrames;
	private int mFramesInRow;
	private TTexture mTexture;

	public TAnimation(int objId)
	{
		Database.DataObj obj = Database.instance().getObj(objId);
		mTexture = TTextureManager.instance().getTexture(obj.getDetail("animation")); 
		mFrameWidth = Integer.parseInt(obj.getDetail("aniframewidth"));
		mFrameHeight = Integer.parseInt(obj.getDetail("aniframeheight"));
		mNumFrames = Integer.parseInt(obj.getDetail("aninumframes"));
		mFramesInRow = Integer.parseInt(obj.getDetail("aniframesinrow"));
		mFPS = 15.0f;
	}
	
	public void draw(SpriteBatch batch, float x, float y)
	{
		// Time advances even while the texture is still loading, so the animation is already at
		// the right frame when it first appears.
		mTime += GameTimer.getElapsedTime() * mFPS;
		if (!mTexture.getIsLoaded())
			return;
		// Example: with 8 frames, 4 per row and mTime at 13.7, frame 5 is at column 1, row 1, so
		// the source rectangle starts one frame width across and one frame height down.
		int frame = ((int)mTime) % mNumFrames;
		mCurrentFrame = frame;

		int frameXIndex = frame % mFramesInRow;
		int frameYIndex = frame / mFramesInRow;
		
		int pixLeft = frameXIndex * mFrameWidth;
		int pixTop = frameYIndex * mFrameHeight;

		mTexture.draw(batch, x, y, pixLeft, pixTop, mFrameWidth, mFrameHeight);
	}
	public int getCurrentFrame()
	{
		return mCurrentFrame;
	}
	public Boolean getIsLoaded()
	{
		return mTexture.getIsLoaded();
	}
	
	public void setFps(float fps)
	{
		mFPS = fps;
	}
	
	public float getFps()
	{
		return mFPS;
	}

	public float getTime()
	{
		return mTime;
	}
	
	public void setTime(float time)
	{
		mTime = time;
	}
	
	public TTexture getTexture()
	{
		return mTexture;
	}
	
	public int getWidth()
	{
		return mFrameWidth;
	}
}
