/*
 * Static Android UI helpers that turn drawable ids into pressed, enabled and disabled button
 * images, load three typefaces from assets once and cache them, format second counts as short
 * day-hour-minute text, flip a y coordinate against the libGDX screen height, and apply a
 * typeface, size and color to a view. Resources are read through mainActivity, taken from
 * DolphinPlayApplication.instance() when the class is initialised.
 */
package com.caltania.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.caltania.dolphinplay.DolphinPlayApplication;

public class UIHelper {
	/**
	 * Read once at class initialisation, so the application instance must exist before any
	 * UIHelper member is first touched.
	 */
	static Activity mainActivity = DolphinPlayApplication.instance();
	private static Typeface verdanaBoldTypeface = null;
	private static Typeface arialTypeface = null;
	private static Typeface arialBoldTypeface = null;
	
	public static ImageButton setStatesForImageButton(ImageButton btn, int normal, int pressed, int disabled){
		int stateEnabled = android.R.attr.state_enabled;
		int statePressed = android.R.attr.state_pressed;
		StateListDrawable d = new StateListDrawable();
		
		// A StateListDrawable uses the first matching entry in add order, so disabled wins over
		// pressed and pressed over enabled; -1 means no disabled image.
		if (disabled != -1)
			d.addState(new int[] { -stateEnabled }, mainActivity.getResources().getDrawable(disabled));
		d.addState(new int[] { statePressed }, mainActivity.getResources().getDrawable(pressed));
		d.addState(new int[] { stateEnabled }, mainActivity.getResources().getDrawable(normal));
		btn.setImageDrawable(d);

		return btn;		
	}

	public static Button setStatesForButton(Button btn, int normal, int pressed, int disabled){
		int stateEnabled = android.R.attr.state_enabled;
		int statePressed = android.R.attr.state_pressed;
		StateListDrawable d = new StateListDrawable();
		
		if (disabled != -1)
			d.addState(new int[] { -stateEnabled }, mainActivity.getResources().getDrawable(disabled));
		d.addState(new int[] { statePressed }, mainActivity.getResources().getDrawable(pressed));
		d.addState(new int[] { stateEnabled }, mainActivity.getResources().getDrawable(normal));
		btn.setBackgroundDrawable(d);

		return btn;		
	}
	
	public static Typeface getVerdanaBoldTypeface(){
		if (verdanaBoldTypeface==null)
			verdanaBoldTypeface = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/verdana_bold.ttf");
		
		return verdanaBoldTypeface;		
	}	
	
	public static Typeface getArialTypeface(){
		if (arialTypeface==null)
			arialTypeface = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/arial.ttf");
		
		return arialTypeface;		
	}	
	
	public static Typeface getArialBoldTypeface(){
		if (arialBoldTypeface==null)
			arialBoldTypeface = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/arialbd.ttf");
		
		return arialBoldTypeface;		
	}
	
	public static String secondsToString(int seconds){		
		return secondsToString(seconds, null);
	}
	
	public static String secondsToString(int seconds, String suffics){
		// Example: 3725 gives 62 minutes, 0 days, 1 hour, 2 minutes, so "1h 2m " with the 5
		// seconds dropped; 45 gives "45s "; 86400 gives "1d 0s " because seconds appear whenever
		// hours and minutes are both zero. Each part ends with a space, before any suffix.
		int minutes = seconds / 60 ;  

		int numDays = (minutes / (1440));
		int numHours = (minutes / (   60)) - (numDays * 24);
		int numMinutes = minutes % 60;
		int numSeconds = seconds % 60;
		
		StringBuilder sb = new StringBuilder();
		
		if (numDays > 0)		
			sb.append(String.format("%dd ", numDays));
		
		if (numHours > 0)
			sb.append(String.format("%dh ", numHours));
		
		if (numMinutes > 0)		
			sb.append(String.format("%dm ", numMinutes));
				
		if (numHours == 0 && numMinutes == 0)
			sb.append(String.format("%ds ", numSeconds));
		
		if (suffics !=null)
			sb.append(suffics);
		
		return sb.toString();
	}
	
	public static int toScreenY(int y){
		// Converts between top-origin and bottom-origin y: with a height of 800, y 100 becomes
		// 700.
		return Gdx.graphics.getHeight() - y;
	}
	
	public static TextView setFontForTextView(View view, Typeface tf, int size, int color){
		// The view must be a TextView or the cast throws; the int size goes to setTextSize, which
		// reads it as scaled pixels.
		TextView tv = (TextView)view;
		tv.setTypeface(tf);
		tv.setTextSize(size);
		tv.setTextColor(color);
		return tv;		
	}
	
	public static Button setFontForButton(View view, Typeface tf, int size, int color){
		
		final Button tv = (Button)view;
		tv.setTypeface(tf);				
		tv.setTextSize(size);
		tv.setTextColor(color);
		
		return tv;		
	}
}
