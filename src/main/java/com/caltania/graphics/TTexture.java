/*
 * Wraps a libGDX Texture with per-instance drawing settings and deferred loading. Textures built
 * from a file handle or a name are queued in a static list. loadPendingTextures drains that list,
 * posting each load to the GL thread through DolphinPlayApplication; until a load completes,
 * mLoaded stays false and draw calls return without drawing. When FileManager cannot yet supply a
 * path, the texture passes itself as the FileLoadFeedback and is queued from operationComplete
 * once that reports a null error.
 */
package com.caltania.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.Log;
import com.caltania.transaction.FileLoadFeedback;

import java.util.ArrayList;

import junit.framework.Assert;

public class TTexture implements FileLoadFeedback
{
	private String mName;
	private FileHandle mFh;
	private Texture mTexture;
	private Boolean mLoaded = false;
	
	/**
	 * Scale, angle and flips belong to this instance, and TTextureManager hands the same instance
	 * to every caller of a name, so changing them affects all of those callers.
	 */
	private float mAngle = 0;
	private Boolean mFlipX = false;
	private Boolean mFlipY = false;
	private float mScale = 1;
	
	/**
	 * Touched from more than one thread, so adding and draining go through synchronized static
	 * methods.
	 */
	static ArrayList<TTexture> texToLoad = new ArrayList<TTexture>();
	static public synchronized void addTextureToLoad(TTexture tt)
	{
		texToLoad.add(tt);
	}
	static public synchronized void loadPendingTextures()
	{
		// create only posts the work, so the texture is removed here before its actual load runs
		// later on the GL thread.
		while (texToLoad.size() > 0) {
			TTexture tex = texToLoad.get(0);
			tex.create();
			texToLoad.remove(tex);
		}
	}
	
	public TTexture(FileHandle texHandle) {
		mFh = texHandle;
		addTextureToLoad(this);
	}

	/**
	 * Ready to draw at once; TTextureManager uses this for textures it builds from the classpath.
	 */
	public TTexture(Texture texture) {
		mTexture = texture;
		mLoaded = true;
	}
	public TTexture(String fileName) 
	{
		mName = fileName;
		// Passes this as the callback. A null path leaves the texture unqueued until
		// operationComplete runs.
		String normalizedFileName = FileManager.instance().getPathToFile(fileName, this);
		if( normalizedFileName != null ) {
			mFh = Gdx.files.absolute(normalizedFileName);
			addTextureToLoad(this);
		}
	}
	
	private void create()
	{
		DolphinPlayApplication.postGLRunnable(new Runnable() {
		    public void run() 
		    {
		    	TTexture.this.loadTexture(mFh);
		    }
		});
	}
	/**
	 * Must run where Gdx.gl exists. Any failure is logged and leaves mLoaded false, so the texture
	 * stays undrawn.
	 */
	public synchronized void loadTexture(FileHandle texHandle) {
		try 
		{
			Assert.assertTrue(Gdx.gl != null);
			mTexture = new Texture(texHandle);
			mLoaded = true;
			Log.logInfo(String.format("Texture: %s loaded openGLId %d", mName, mTexture.getTextureObjectHandle()));
			
		} catch (Exception ex) {
			Log.logErr("%s", ex.getLocalizedMessage());
		}
	}
	
	public void draw(SpriteBatch batch, float x, float y)
	{
		if (!getIsLoaded())
			return;

		int srcWidth = mTexture.getWidth();
		int srcHeight = mTexture.getHeight();
		
		// Centers the image on x,y, with the origin at its center so scale and rotation pivot
		// there; integer halving means a 65-pixel width shifts left by 32.
		float drawX = x - srcWidth/2;
		float drawY = y -srcHeight/2;
		
		mTexture.bind();
		batch.draw(mTexture, drawX, drawY, srcWidth/2, srcHeight/2, srcWidth, srcHeight, mScale, mScale, mAngle, 0, 0, srcWidth, srcHeight, mFlipX, mFlipY);
	}
	
	/**
	 * Draws the srcWidth by srcHeight sub-rectangle that starts at srcX,srcY, centered on x,y;
	 * TAnimation uses this for sheet frames.
	 */
	public void draw(SpriteBatch batch, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight)
	{
		if (!mLoaded)
			return;

		float drawX = x - srcWidth/2;
		float drawY = y - srcHeight/2;
		
		mTexture.bind();
		batch.draw(mTexture, drawX, drawY, srcWidth/2, srcHeight/2, srcWidth, srcHeight, mScale, mScale, mAngle, srcX, srcY, srcWidth, srcHeight, mFlipX, mFlipY);
	}
	
	/**
	 * Here x,y is the corner passed to SpriteBatch and the origin is the scale and rotation pivot
	 * relative to that corner; the image is not centered.
	 */
	public void draw(SpriteBatch batch, float x, float y, float originX, float originY)
	{
		if (!mLoaded)
			return;

		int srcWidth = mTexture.getWidth();
		int srcHeight = mTexture.getHeight();
		
		mTexture.bind();
		batch.draw(mTexture, x, y, originX, originY, srcWidth, srcHeight, mScale, mScale, mAngle, 0, 0, srcWidth, srcHeight, mFlipX, mFlipY);
	}

	
	public Boolean getIsLoaded()
	{
		return mLoaded;
	}

	public void setFlipX(Boolean flipX)
	{
		mFlipX = flipX;
	}
	
	public void setScale(float scale)
	{
		mScale = scale;
	}

	public Texture getTexture()
	{
		return mTexture;
	}
	/**
	 * SpriteBatch takes degrees, so an input of π/2 is stored as 90.
	 */
	public void setAngle(float angle)
	{
		// radians to degrees
		mAngle = 57.295776f*angle;
	}
	
	@Override
	public void operationComplete(String fileName, String error) {
		if (error == null) {
			String normalizedFileName = FileManager.instance().getPathToFile(fileName);
			mFh = Gdx.files.absolute(normalizedFileName);
			addTextureToLoad(this);
		}
	}
}
