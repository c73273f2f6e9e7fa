/*
 * Shows a queue of fish, one per screen, that have reached a mastery level, with each fish's star
 * level, progress and reward. The constructor keeps the caller's list and calls reload, which
 * takes and removes the first id, reads its Database record and MasteryState and fills the
 * layout's views. The OK button reloads for the next id until the list is empty, then dismisses.
 * The list is shared, not copied, so the caller's list is emptied as the user steps through.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;

public class DialogMasteryLevel extends DialogBase
{
	ArrayList<Integer> arrFish = null;
	
	public DialogMasteryLevel(Context context, ArrayList<Integer> arrFishId)
	{
		super( context );

		setContentView( R.layout.dialogmasteryachieved );

		UIHelper.setFontForTextView( findViewById( R.id.lblCaption ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		arrFish = arrFishId;
		
		reload();
	}

	void reload()
	{
		// On an empty list nothing is filled and the views keep what the layout or the last fish
		// left, so a constructor call with an empty list shows the bare layout.
		if( arrFish.size() == 0 )
			return;
		
		int fishId = arrFish.get( 0 );
		// Removing before the views are filled is what lets the OK handler tell, by size alone,
		// whether another fish is waiting: with two ids, the first click sees one left and
		// reloads, the second sees none and dismisses.
		arrFish.remove( 0 );
		
		Database.DataObj fishObj = Database.instance().getObj( fishId );
		MasteryState ms = Mastery.instance().get( fishId );
		
		TextView txtName = UIHelper.setFontForTextView( findViewById( R.id.masteryFishName ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		txtName.setText( fishObj.name );
		
		ImageFromResources img = (ImageFromResources)findViewById( R.id.storeIcon );
		img.create( fishObj.icon );
		
		TextView txt = UIHelper.setFontForTextView( findViewById( R.id.masteryLevelLbl ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		
		int imageRes = 0;
		
		switch( ms.getMasteryLevel() ) {
		case 0:
			txt.setText("Expertise level: Beginner");
			imageRes = R.drawable.mastery_0_star;
		break;
		case 1:
			txt.setText("Expertise level: Novice");
			imageRes = R.drawable.mastery_1_star;
		break;
		case 2:
			txt.setText("Expertise level: Master");
			imageRes = R.drawable.mastery_2_star;
		break;
		case 3:
			txt.setText("Expertise level: Expert");
			imageRes = R.drawable.mastery_3_star;
		default:
		}

		ImageView topStar = (ImageView)findViewById( R.id.masteryLevel );
		topStar.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( imageRes ) );
		
		Button btnOK = UIHelper.setFontForButton( findViewById( R.id.btnOk ), UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE );
		
		// Each reload sets a new listener, replacing the one from the previous fish.
		btnOK.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if( arrFish.size() == 0 )
					dismiss();
				else
					reload();
			}
		} );
		
		IntValue max = new IntValue( 0 );
		int value = ms.getMasteryValue( max );
		
		TextView lblProgress = UIHelper.setFontForTextView( findViewById( R.id.masteryProgressLbl ), UIHelper.getArialBoldTypeface(), 12, 0xFF0C4C4C );
		lblProgress.setText( String.format("%d/%d", value, max.getValue()) );
		// Whole percentage, cut down: 3 of 4 gives 75, which the next lines turn into clip level
		// 7500 (levels run from 0 to 10000).
		int percent = (int) ( (float)value / (float)max.getValue() * 100 );
		
		ImageView progress = (ImageView) findViewById( R.id.masteryProgress );
		ClipDrawable clipDrawable = (ClipDrawable) progress.getDrawable();
		clipDrawable.setLevel( percent * 100);
		
		UIHelper.setFontForTextView( findViewById( R.id.plusSign1 ), UIHelper.getArialBoldTypeface(), 12, Color.WHITE );
		UIHelper.setFontForTextView( findViewById( R.id.plusSign2 ), UIHelper.getArialBoldTypeface(), 12, Color.WHITE );
		
		IntValue numXP = new IntValue();
		// getCurrentReward returns the currency amount and writes the XP into numXP, which is read
		// back for the XP label.
		int coins = ms.getCurrentReward( numXP );
		
		TextView lblCoins = UIHelper.setFontForTextView( findViewById( R.id.lblCoins ), UIHelper.getArialBoldTypeface(), 12, Color.WHITE );
		// The label always shows the size of the amount, so -50 and 50 both read 50; the sign only
		// picks the icon below.
		lblCoins.setText( Integer.valueOf( Math.abs( coins ) ).toString() );
		
		TextView lblXP = UIHelper.setFontForTextView( findViewById( R.id.lblXp ), UIHelper.getArialBoldTypeface(), 12, Color.WHITE );
		lblXP.setText( Integer.valueOf( numXP.getValue() ).toString() );
		
		// A positive amount shows the coin icon, any other the shells icon, whatever the fish
		// before showed.
		ImageView imgCurrency = (ImageView)findViewById( R.id.imgCurrency );
		if( coins > 0 ) {
			imgCurrency.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( R.drawable.store_coinsicon ) );
		} else {
			imgCurrency.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( R.drawable.store_dolphinbucksicon ) );
		}
	}
}
