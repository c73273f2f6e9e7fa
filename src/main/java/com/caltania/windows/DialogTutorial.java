/*
 * Shows the current tutorial step as a small floating dialog and hands button clicks back to the
 * Tutorial singleton. onCreate sets up the window: it lets touches outside pass to the screen
 * behind, turns off dimming and shifts the dialog. onBecomeVisible rebuilds the content from
 * Tutorial's current window type and text on each call, so the step shown is whatever Tutorial
 * reports at that moment.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.UIHelper;

public class DialogTutorial extends DialogBase
{
	Renameable renameable;
	EditText text;
	
	public DialogTutorial(Context context)
	{
		super( context );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Window window = getWindow();
		// FLAG_NOT_TOUCH_MODAL sends touches outside the dialog to the windows behind it, so the
		// game stays usable while the tutorial is shown.
		window.setFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
		window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		// These offsets are added to the position the window's gravity gives, and take effect
		// through setAttributes.
		wmlp.x = -80;   //x position
		wmlp.y = 60;   //y position
	    getWindow().setAttributes( wmlp );
	}
	
	public void onBecomeVisible()
	{
		if( Tutorial.instance().getCurrentWindowType() == Tutorial.ETutorialWindowType.eTutIsOver ) {
			// The last step uses a layout with one button, and the continue button is wired below
			// only for the other types.
			setContentView( R.layout.dialogtutorial_onebutton );
		}
		else {
			setContentView( R.layout.dialogtutorial );
		}
		
		String text = Tutorial.instance().getCurrentText();
		TextView txt = UIHelper.setFontForTextView( findViewById( R.id.textLbl ), UIHelper.getArialTypeface(), 11, Color.WHITE );
		txt.setText( text );
		
		String leftButtonText = "Continue";
		String rightButtonText = "Cancel";
		
		if( Tutorial.instance().getCurrentWindowType() == Tutorial.ETutorialWindowType.eTutFirstRun )
			leftButtonText = "Ok";
		else
		if( Tutorial.instance().getCurrentWindowType() == Tutorial.ETutorialWindowType.eTutIsOver )
			rightButtonText = "Close";
		
		Button btn = UIHelper.setFontForButton( findViewById( R.id.btnCancel ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );

		btn.setText( rightButtonText );
		
		btn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Tutorial.instance().cancel();
			}
		} );
		
		if( Tutorial.instance().getCurrentWindowType() != Tutorial.ETutorialWindowType.eTutIsOver ) {
			btn = UIHelper.setFontForButton( findViewById( R.id.btnContinue ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
			
			btn.setText( leftButtonText );
		
			btn.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Tutorial.instance().closeWindow();
				}
			} );
		}
	}
}
