/*
 * Base stage for screen UIs: it replaces the camera with an orthographic one sized to the Viewport
 * UI dimensions. It also keeps a static font table shared by every instance. preloadTextures has
 * to run before getFont is used, since a missing key yields null from the Hashtable.
 */
package com.caltania.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.persistance.Viewport;

import java.util.Hashtable;

import junit.framework.Assert;

public class UIBase extends Stage {
	
	public static enum FontType{
		verdanaBold14,
		arialBold11
	}
	/**
	 * Static, so each font is loaded once and shared by all stages.
	 */
	static Hashtable<FontType, BitmapFont> dicFonts = new Hashtable<FontType, BitmapFont>();
	
	public static BitmapFont getFont(FontType ft){
		Assert.assertFalse(dicFonts.contains(ft));
		return dicFonts.get(ft);
	}
	
	public Label fpsLabel ;
	public  UIBase(float w, float h, boolean stretch) {
		super(w, h, stretch);
		
		float width  = Viewport.getUIWidth();
		float height  = Viewport.getUIHeight();
		this.camera = new OrthographicCamera(width,height);
		// Centering on half the size puts (0,0) at the bottom-left corner; a 480x320 UI gives a
		// camera position of (240,160).
		this.camera.position.set(width/2, height/2, 0);		
	}

	public static void preloadTextures(){

		dicFonts.put(FontType.verdanaBold14, new BitmapFont(Gdx.files.internal("data/fonts/verdanabold14.fnt"), false));
		UIBase.getFont(FontType.verdanaBold14).setScale(1.0f);
		
		dicFonts.put(FontType.arialBold11, new BitmapFont(Gdx.files.internal("data/fonts/arialbold11.fnt"), false));
		UIBase.getFont(FontType.arialBold11).setScale(1.0f);

	}
}
