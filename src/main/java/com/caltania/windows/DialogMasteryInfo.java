/*
 * Builds a dialog that shows one fish's mastery: its name and icon, a text label and star image
 * picked from the mastery level, and a progress count with a clipped bar image. The constructor
 * does all the work, reading the fish record from Database and its MasteryState from Mastery by
 * the same id, and the OK button only dismisses the dialog.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Database;
import com.caltania.helpers.IntValue;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.MasteryState;
import com.caltania.windows.controls.ImageFromResources;

public class DialogMasteryInfo extends DialogBase
{
	Renameable renameable;
	EditText text;
	
	public DialogMasteryInfo(Context context, int fishId)
	{
		super( context );
		setContentView( R.layout.dialogmasteryinfo );
		
		Database.DataObj fishObj = Database.instance().getObj( fishId );
		MasteryState ms = Mastery.instance().get( fishId );
		
		TextView txtName = UIHelper.setFontForTextView( findViewById( R.id.masteryFishName ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		txtName.setText( fishObj.name );
		
		ImageFromResources img = (ImageFromResources)findViewById( R.id.storeIcon );
		img.create( fishObj.icon );
		
		TextView txt = UIHelper.setFontForTextView( findViewById( R.id.masteryLevelLbl ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		
		int imageRes = 0;
		
		// Levels 0 to 3 each set both the label and the star drawable; the text holds a line break
		// so the level name sits on its own line.
		switch( ms.getMasteryLevel() ) {
		case 0:
			txt.setText("Expertise level:\nBeginner");
			imageRes = R.drawable.mastery_0_star;
		break;
		case 1:
			txt.setText("Expertise level:\nNovice");
			imageRes = R.drawable.mastery_1_star;
		break;
		case 2:
			txt.setText("Expertise level:\nMaster");
			imageRes = R.drawable.mastery_2_star;
		break;
		case 3:
			txt.setText("Expertise level:\nExpert");
			imageRes = R.drawable.mastery_3_star;
		default:
		}

		ImageView topStar = (ImageView)findViewById( R.id.masteryLevel );
		topStar.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( imageRes ) );
		
		Button btnOK = UIHelper.setFontForButton( findViewById( R.id.btnOk ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		
		btnOK.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
			}
		} );
		
		// max is handed in as a holder and read back after getMasteryValue, so the count label and
		// the percentage below both depend on this call coming first.
		IntValue max = new IntValue( 0 );
		int value = ms.getMasteryValue( max );
		
		TextView lblProgress = UIHelper.setFontForTextView( findViewById( R.id.masteryProgressLbl ), UIHelper.getArialBoldTypeface(), 12, 0xFF0C4C4C );
		lblProgress.setText( String.format("%d/%d", value, max.getValue()) );
		// Float division then a cast cuts toward zero: 2 of 3 gives 66.66, kept as 66.
		int percent = (int) ( (float)value / (float)max.getValue() * 100 );
		
		ImageView progress = (ImageView) findViewById( R.id.masteryProgress );
		ClipDrawable clipDrawable = (ClipDrawable) progress.getDrawable();
		// Clip levels run from 0 to 10000, so 75 percent sets level 7500.
		clipDrawable.setLevel( percent * 100);
	}
}
