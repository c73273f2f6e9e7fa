/*
 * Shows details for the selected fish, using the dolphin layout when isDolphin is true. Each stat
 * (age, hunger, happiness and, for dolphins, training level) is shown as a caption, a value, a
 * percent and a clipped progress bar, next to the current and adult prices. Buttons grow the fish
 * instantly, sell it, rename it through the Renameable callbacks, start training, and toggle the
 * lock-for-sale flag, which is saved at once. Close and Back run freeFish, which unfreezes the
 * fish and clears the selection. Selling clears the selection directly, and training leaves the
 * fish selected. Setup exceptions are logged.
 */
package com.caltania.windows;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.Database;
import com.caltania.helpers.IntValue;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.Persistance;
import com.caltania.windows.controls.ImageFromResources;

import java.util.Date;

public class ScreenFishProperty extends ScreenBase
									implements Renameable
{
	/**
	 * ClipDrawable levels run from 0 to 10000, so percent*100 maps 0–100: for example, 45 gives
	 * level 4500 and shows the left 45% of the image.
	 */
	void updateDrawable(int idProgress, int percent)
	{
        ImageView img = (ImageView)findViewById(idProgress);
        ClipDrawable clip = new ClipDrawable(img.getDrawable(), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        clip.setLevel(percent*100);
        // The image is moved into the background as the clipped wrapper, and the foreground is
        // cleared so only the clipped copy is drawn.
        img.setImageDrawable(null);
        img.setBackgroundDrawable(clip);
	}

	void updateElement(int idCaption, int idTextValue, String textValue, int idPercents, int percents,
						int idProgress, boolean setred)
	{
		// Everything turns red only when setred is true and the value is 100 or more; only the
		// hunger bar passes true.
		boolean changecolor = setred && percents >= 100;
		setFontForTextView(idCaption,UIHelper.getArialBoldTypeface(),14,changecolor?Color.RED:Color.WHITE);
		// An id of -1 skips the value label, as the dolphin training level row does.
		if( idTextValue != -1 )
			setFontForTextView(idTextValue,UIHelper.getArialBoldTypeface(),11,changecolor?Color.RED:Color.WHITE).setText(textValue);
		setFontForTextView(idPercents,UIHelper.getArialBoldTypeface(),11,changecolor?Color.RED:0xff0c4c4c).setText(Integer.valueOf(percents).toString()+"%");
		updateDrawable(idProgress, percents);
	}
	
	void updateElement(int idCaption, int idTextValue, String textValue)
	{
		setFontForTextView(idCaption,UIHelper.getArialBoldTypeface(),14,Color.WHITE);
		setFontForTextView(idTextValue,UIHelper.getArialBoldTypeface(),11,0xff0c4c4c).setText(textValue);
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		if( !FishState.getSelectedFish().isDolphin() )
			setContentView(R.layout.fishproperties);
		else
			setContentView(R.layout.dolphinproperties);
		
		try 
		{
			findViewById(R.id.btnClose).setOnClickListener(this);

			FishState fs = FishState.getSelectedFish();
			setFontForTextView(R.id.lblCaption,UIHelper.getVerdanaBoldTypeface(),16,Color.WHITE).setText(fs.name);
			
			String age = "Adult";
			// Any age below 100 shows the remaining time from timeLeftToBecomeAdult instead of
			// "Adult".
			if( fs.agePercents != 100 )
				age = UIHelper.secondsToString(fs.timeLeftToBecomeAdult, " left");
			updateElement(R.id.fishPropAge, R.id.fishPropAgeLeftLbl, age, 
							R.id.fishPropAgeLeftPercents, fs.agePercents, 
							R.id.fishPropAgeLeftProgress, false);

			String hunger = "Normal";
			// Hunger thresholds: 100 or more is Starving, 50–99 is Hungry, and below 50 is Normal,
			// so 72 reads "Hungry".
			if( fs.hungerPercents >= 100 )
				hunger = "Starving";
			else if( fs.hungerPercents >= 50 )
				hunger = "Hungry";

			updateElement(R.id.fishPropHunger, R.id.fishPropHungerLbl, hunger, 
					R.id.fishPropHungerPercents, fs.hungerPercents, 
					R.id.fishPropHungerProgress, true);
						
			// calculatePrice returns the price and also fills happy with the happiness percent
			// used by the next bar.
			IntValue happy = new IntValue();
			int currentPrice = fs.calculatePrice(happy);	
			
			updateElement(R.id.fishPropHappiness, R.id.fishPropHappyLbl, "Happy", 
					R.id.fishPropHappyPercents, happy.getValue(), 
					R.id.fishPropHappyProgress, false);

			if( fs.isDolphin() )
				updateElement(R.id.fishPropTrainLevel, -1, null, 
						R.id.fishPropTrainLevelPercents, fs.trainlevel * 20, 
						R.id.fishPropTrainLevelProgress, false);
			
			updateElement(R.id.fishPropCurrentPrice, R.id.fishPropCurrentPriceLbl, Integer.valueOf(currentPrice).toString());
			updateElement(R.id.fishPropAdultPrice, R.id.fishPropAdultPriceLbl, Integer.valueOf(fs.adultPrice).toString());

			// Final visibility is set again later from isTrainingAvailable, so that check decides
			// whether the button shows.
			if( !FishState.getSelectedFish().isDolphin() )
				findViewById(R.id.fishPropBtnTrain).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.fishPropBtnTrain).setOnClickListener(this);

			Button btnInstantGrow = setFontForButton(R.id.fishPropBtnInstantGrow,UIHelper.getArialBoldTypeface(),11,Color.WHITE);
			btnInstantGrow.setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v) {
					Scene.instance().instantGrowFish(DolphinPlayApplication.instance(), FishState.getSelectedFish());
				}
			});
			// Once the age reaches 100 there is nothing left to grow, so the button is hidden.
			btnInstantGrow.setVisibility(fs.agePercents==100 ? View.INVISIBLE : View.VISIBLE);
			
			setFontForButton(R.id.fishPropBtnSell,UIHelper.getArialBoldTypeface(),11,Color.WHITE)
				.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					// The selection is cleared directly rather than through freeFish, so the
					// fish's freezed flag is left as it is when sold.
					FishState fs = FishState.getSelectedFish();
					FishState.setSelectedFish(null);
					Scene.instance().sellFish(fs,true);
					WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
					// The mastery level-up window opens after this window closes, and only when
					// Mastery has fish to show.
					if( Mastery.instance().getFishToShow().size() > 0 )
						WindowHelper.instance().showMasteryLevelUp();					
				}				
			});
			
			setFontForButton(R.id.fishPropBtnTrain,UIHelper.getArialBoldTypeface(),11,Color.WHITE); 
			View btnTrain = findViewById(R.id.fishPropBtnTrain);
			btnTrain.setVisibility(FishState.getSelectedFish().isTrainingAvailable() ? View.VISIBLE : View.INVISIBLE);
			
			setFontForButton(R.id.fishPropBtnRename,UIHelper.getArialBoldTypeface(),11,Color.WHITE)
				.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					WindowHelper.instance().showRenameDialog(ScreenFishProperty.this);
				}				
			});
			
			// The sell button is hidden while lockedforsale is 1, and the checkbox listener keeps
			// it in step after each toggle.
			findViewById(R.id.fishPropBtnSell).setVisibility(fs.lockedforsale==1 ? View.INVISIBLE : View.VISIBLE);						
			final CheckBox cb = (CheckBox)setFontForButton(R.id.fishPropDontSell,UIHelper.getArialBoldTypeface(),11,Color.WHITE);
			cb.setChecked(fs.lockedforsale != 0);
			cb.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					final boolean isChecked = ((CheckBox)v).isChecked();
					// Uses the fs captured in onCreate, not a fresh read of the selection, and
					// persists the change immediately.
					fs.lockedforsale = isChecked ? 1 : 0;
					Persistance.instance().saveFish(fs);	
					findViewById(R.id.fishPropBtnSell).setVisibility(fs.lockedforsale==1 ? View.INVISIBLE : View.VISIBLE);
				}
			});							
			
			ImageFromResources ifr = (ImageFromResources)findViewById(R.id.fishPropIcon);
			ifr.create(Database.instance().getObj(fs.objId).icon);
		}
		catch(Exception ex)
		{
			Log.logErr(ex);
		}
	}
	
	/**
	 * A train click stamps lasttraintime, saves the fish and opens the train scene, keeping the
	 * fish selected. Any other click from this listener (close) frees the fish first.
	 */
	public void onClick(View view)
	{
		if( view.getId() == R.id.fishPropBtnTrain )
		{
			FishState.getSelectedFish().lasttraintime = new Date();
			Persistance.instance().saveFish(FishState.getSelectedFish());
			WindowHelper.instance().showDolphinTrainScene();
			Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutTrainingButtonIsPressed);
		}
		else
		{
			if( view.getId() == R.id.btnClose )
				Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutPropWindowClosed);
			freeFish();
			super.onClick(view);
		}
	}
	
	/**
	 * Renameable callback: it saves the new name, then refreshes the caption with it.
	 */
	public void setNewName(String val)
	{
		FishState fs = FishState.getSelectedFish();
		fs.name = val;
		Persistance.instance().saveFish(fs);
		setFontForTextView(R.id.lblCaption,UIHelper.getVerdanaBoldTypeface(),16,Color.WHITE).setText(fs.name);
	}
	
	public String getName()
	{
		FishState fs = FishState.getSelectedFish();		
		return fs.getName();
	}
	
	@Override
	public void onBackPressed()
	{
		Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutPropWindowClosed);
		freeFish();
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}
	
	void freeFish()
	{
		FishState.getSelectedFish().freezed = false; 
		FishState.setSelectedFish(null);	
	}
	
}
