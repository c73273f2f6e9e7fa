/*
 * Reports the screen size through Gdx.graphics and derives the scale factors that map layouts made
 * for a 1024-wide screen or a 480×320 landscape frame onto it.
 */
package com.caltania.persistance;

import android.util.DisplayMetrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.DolphinPlayApplication;

public class Viewport {
	
	static public int getWidth() {
		return Gdx.graphics.getWidth();
	}

	static public int getHeight() {
		return Gdx.graphics.getHeight();
	}
	
	static public float getScale() {
		// On a 1280-pixel-wide screen this gives 1.25.
		return getWidth() / (float)1024; 
	}
	
	static public float getScaleFrom320x480() {
		return getHeight() / (float)320; 
	}
	
	static public int getUIWidth() {
		return (getWidth() < 800) ? getWidth() : 800;
	}

	static public int getUIHeight() {
		return (getHeight() < 480) ? getHeight() : 480;
	}

	static public int dpToPixels(int dp) {
		
		DisplayMetrics metrics = DolphinPlayApplication.instance().getResources().getDisplayMetrics(); 
		// Rounds half up. Density 1.5 with 10 dp gives 15 pixels.
		int pixels = (int)(metrics.density * (float)dp + 0.5f); 
		return pixels;
	}
	
	public static Vector2 from320x480(Vector2 vec) {
		Vector2 src = new Vector2();

		// x scales against 480 and y against 320: on a 1280×800 screen, (240, 160) becomes (640,
		// 400).
		src.x = vec.x * getWidth() / 480.0f;
		src.y = vec.y * getHeight() / 320.0f;
		
		return src;
	}
	
}
