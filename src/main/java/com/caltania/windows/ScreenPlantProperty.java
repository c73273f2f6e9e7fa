/*
 * Fills the properties window for PlantState's selected plant and wires its Sell and Move buttons.
 * onCreate picks the food brick layout or the plant layout. It then shows either the brick's
 * remaining share and time, or the plant's happiness and selling price. All of that setup runs
 * inside one try block, so an exception is logged and leaves the window partly built.
 */
package com.caltania.windows;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.Helper;
import com.caltania.helpers.Log;
import com.caltania.helpers.LongValue;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.PlantState;
import com.caltania.tools.ToolBase;
import com.caltania.tools.ToolManager;
import com.caltania.windows.controls.ImageFromResources;

/**
 * Properties window for the selected plant or food brick. The Renameable methods read and write
 * the selected plant.
 */
public class ScreenPlantProperty extends ScreenBase implements Renameable {

	/**
	 * Applies the typeface, size and colour to a TextView looked up by id, and returns it so
	 * callers can set its text.
	 */
	TextView setFont(int id, Typeface tf, int size, int color) {
		TextView tv = (TextView)findViewById(id);
		tv.setTypeface(tf);
        tv.setTextSize(size);
        tv.setTextColor(color);
		return tv;
	}

	void updateElement(int idTextValue, String textValue) {
		TextView tv = setFont(idTextValue,
				UIHelper.getArialBoldTypeface(), 12, Color.WHITE);
		tv.setText(textValue);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        if (PlantState.getSelectedPlant().isFoodbrick()) {
            setContentView(R.layout.foodbrickproperties);
        } else {
            setContentView(R.layout.plantproperties);
        }
        attachCloseButton();

		try {
			findViewById(R.id.btnClose).setOnClickListener(this);

			PlantState ps = PlantState.getSelectedPlant();

			TextView tv = setFont(R.id.lblCaption,
					UIHelper.getVerdanaBoldTypeface(), 12, Color.WHITE);
			tv.setText(ps.name);

            if (PlantState.getSelectedPlant().isFoodbrick()) {
				// containsFoodbrick writes the remaining time into left; its return value is not
				// used here.
				LongValue left = new LongValue();
                Scene.instance().getCurrentTank().containsFoodbrick(left);
                
				long total = Helper.DayToMilliseconds(ps.getDaysLast());

				// The percent left is 100 * left / total in float, truncated by the int cast: left
				// 43200000 and total 172800000 give 25, shown as "25%".
				String progress = String.format("%s%%", 
						(int) (100.0f * left.getValue() / total));
				updateElement(R.id.lblPercents, progress);
                
				updateElement(R.id.lblTimeRemaining1, "Time remaining:");

				// left is divided by 1000 before formatting, so 43200000 becomes 43200 seconds for
				// secondsToString.
				String timeLeft = String.format("Last for: %s", 
						UIHelper.secondsToString((int) (left.getValue() / 1000)));
				updateElement(R.id.lblTimeRemaining2, timeLeft);
			} else {
				String happiness = String.format("Happiness: +%s", ps.numberToHappiness);
				updateElement(R.id.plantPropHappiness, happiness);
				
				String sellprice = String.format("Selling price: %s coins", ps.sellPrice);
				updateElement(R.id.plantPropSellPrice, sellprice);
			}
            
            
			setFontForButton(R.id.plantPropBtnSell, 
					UIHelper.getArialBoldTypeface(), 11, Color.WHITE).setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// Sell plant procedure
							PlantState ps = PlantState.getSelectedPlant();
							PlantState.setSelectedPlant(null);
							Scene.instance().sellPlant(ps, true);
							WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
						}
					});

			setFontForButton(R.id.plantPropBtnMove, 
					UIHelper.getArialBoldTypeface(), 11, Color.WHITE).setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
							// Move closes the window and switches to the edit-plant tool, leaving
							// the selection set.
							ToolManager.instance().setCurrentTool(ToolBase.EToolType.eEditPlant);
						}
					});

			ImageFromResources ifr = (ImageFromResources)findViewById(R.id.plantPropIcon);
			// The icon comes from the Database object that ps.objid points to.
			ifr.create(Database.instance().getObj(ps.objid).icon);
		} catch (Exception ex) {
			Log.logErr(ex);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	public void setNewName(String val){
	    // Renames the selected plant and saves it. The caption is redrawn at size 16, not the size
	    // 12 used in onCreate.
	    PlantState ps = PlantState.getSelectedPlant();
	    ps.name = val;
	    Persistance.instance().savePlant(ps);	 
		TextView tv = setFont(R.id.lblCaption,
				UIHelper.getVerdanaBoldTypeface(), 16, Color.WHITE);
		tv.setText(ps.name);
	}

	@Override
	public void onBackPressed() {
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}

	@Override
	public String getName() {
		// getName and setNewName both read the selection at call time, so they need a selected
		// plant; a null one makes the field access throw a NullPointerException.
		return PlantState.getSelectedPlant().name;
	}

}
