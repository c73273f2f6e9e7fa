/*
 * Caches TTexture objects by name in one map, so each name is loaded once and then shared.
 * getTexture creates file-based textures that load asynchronously, while
 * getTextureFromDrawableResources builds a classpath Texture immediately. Both methods use the
 * same map, so a name first fetched through one of them is returned unchanged by the other.
 */
package com.caltania.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

public class TTextureManager {
	HashMap<String, TTexture> mTextures = new HashMap<String, TTexture>();
	HashMap<String, TAnimation> mAnimations = new HashMap<String, TAnimation>();
	
	private TTextureManager()
	{
	}
	private static TTextureManager instance;
	
	public static TTextureManager instance()
	{
		if(instance == null){
			instance = new TTextureManager();
		}
		
		return instance;
	}
	
	public TTexture getTexture(String name)
	{
		TTexture tex;
		if (mTextures.containsKey(name)) {
			tex = mTextures.get(name);
		} else {
			tex = new TTexture(name);
			mTextures.put(name,  tex);
		}
		return tex;
	}
	public TTexture getTextureFromDrawableResources(String name) 
	{
		TTexture tex;
		if (mTextures.containsKey(name)) {
			tex = mTextures.get(name);
		} else {
			// The Texture is created synchronously, so this call needs a thread with a GL context.
			tex = new TTexture(new Texture(Gdx.files.classpath(name)));
			mTextures.put(name,  tex);
		}
		return tex;
	}
	public TAnimation getAnimation(String name)
	{
		return null;
	}
	
	// get texture from drawable resources
	static public TTexture getTTexFR(String name) 
	{
		return TTextureManager.instance().getTextureFromDrawableResources(name);
	}
	static public Texture getTexFR(String name) 
	{
		// Returns the underlying libGDX Texture rather than the TTexture wrapper.
		return getTTexFR(name).getTexture();
	}
	
}
