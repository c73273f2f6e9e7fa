/*
 * Common base for the game's dialog screens: on construction it attaches to the application and
 * registers itself as WindowHelper's current screen. It supplies helpers for captions, close and
 * back buttons, fonts and image-button states. Its click handler closes the window when the close
 * button is tapped, and subclasses call it after handling their own ids.
 */
package com.caltania.windows;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;
import com.caltania.transaction.Feedback;
import com.caltania.transaction.Transaction;

public class ScreenBase extends DialogBase implements Feedback, View.OnClickListener {
	
    protected DolphinPlayApplication mainActivity;
    
    /**
     * Each new screen replaces WindowHelper's current screen.
     */
    public ScreenBase(){
    	super( DolphinPlayApplication.instance() );
    	mainActivity = DolphinPlayApplication.instance();
    	WindowHelper.instance().mCurrentScreen = this;
    }
    
    /**
     * Transaction callbacks do nothing here; subclasses can override them.
     */
    public void operationSuccess(Transaction t) {
    }
    
    public void operationError(Transaction t, String error) { 
    } 
	
	public void onClick(View view) 
	{
		if( view.getId() == R.id.btnClose ) WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}

	
	 /**
	  * Passes -1 as the disabled state.
	  */
	 public ImageButton setStatesForImageButton( int buttonId, int normal, int pressed){
	        return setStatesForImageButton( buttonId, normal, pressed, -1);
	    }
	    
	    public ImageButton setStatesForImageButton( int buttonId, int normal, int pressed, int disabled){
	        
	        ImageButton targetButton = (ImageButton) findViewById(buttonId);
	        return UIHelper.setStatesForImageButton( targetButton, normal, pressed, disabled);
	        
	    }
	
	/**
	 * Expects the layout to contain lblCaption.
	 */
	void setCaption(String str){
	    TextView caption = (TextView) findViewById(R.id.lblCaption);
        caption.setText(str);
        caption.setTypeface(UIHelper.getVerdanaBoldTypeface());
        caption.setTextSize(16);
	}
	
	void attachCloseButton()
	{
		findViewById( R.id.btnClose ).setOnClickListener( this );
	}
	
	void attachBackButton(){
		findViewById( R.id.btnBack ).setOnClickListener( this );
	}
	
	/**
	 * Finds the view on this screen and leaves the styling to UIHelper, returning the view so
	 * calls can be chained.
	 */
	public TextView setFontForTextView(int id, Typeface tf, int size, int color){
		return UIHelper.setFontForTextView( findViewById(id), tf, size, color);
	}
	
	public Button setFontForButton(int id, Typeface tf, int size, int color){
		return UIHelper.setFontForButton( findViewById(id), tf, size, color);
	}
	
}
