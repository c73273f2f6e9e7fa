/*
 * Shows the property window for the selected dead fish: its name and icon, plus buttons that
 * revive all or flush all through the Scene. Both buttons then route through onBackPressed. Both
 * exit paths, the close click and Back, run freeFish, which clears the fish's freezed flag and the
 * selection before the window closes. Any exception during setup is logged, and the screen stays
 * with whatever was built before it.
 */
package com.caltania.windows;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.FishState;
import com.caltania.windows.controls.ImageFromResources;

public class ScreenDeadFishProperty extends ScreenBase
{
	void updateElement(int idCaption, int idTextValue, String textValue)
	{
		setFontForTextView(idCaption,UIHelper.getArialBoldTypeface(),14,Color.WHITE);
		setFontForTextView(idTextValue,UIHelper.getArialBoldTypeface(),11,0xff0c4c4c).setText(textValue);
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.deadfishproperties);
		try 
		{
			findViewById(R.id.btnClose).setOnClickListener(this);

			// A selected fish must exist here; the name, the icon and freeFish all read it.
			FishState fs = FishState.getSelectedFish();
			
			setFontForTextView(R.id.fishPropLbl,UIHelper.getVerdanaBoldTypeface(),11,Color.WHITE);
			setFontForTextView(R.id.lblCaption,UIHelper.getVerdanaBoldTypeface(),16,Color.WHITE).setText(fs.name);

			setFontForButton(R.id.fishPropBtnReviveAll,UIHelper.getArialBoldTypeface(),11,Color.WHITE)
				.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Scene.instance().reviveAll();
					// Reusing onBackPressed releases the fish and closes the window the same way
					// Back does.
					ScreenDeadFishProperty.this.onBackPressed();
				}				
			});
			setFontForButton(R.id.fishPropBtnFlushAll,UIHelper.getArialBoldTypeface(),11,Color.WHITE)
				.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Scene.instance().flushAll();
					ScreenDeadFishProperty.this.onBackPressed();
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
	 * The only view that is given this listener here is btnClose, so a close click frees the fish
	 * before the base handling runs.
	 */
	public void onClick(View view)
	{
		freeFish();
		super.onClick(view);
	}
	
	/**
	 * Requires a selected fish, because it dereferences the selection before clearing it; after it
	 * runs the selection is null.
	 */
	void freeFish()
	{
		FishState.getSelectedFish().freezed = false; 
		FishState.setSelectedFish(null);	
	}
	
	@Override
	public void onBackPressed()
	{
		freeFish();
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}
}
