/*
 * Handles taps that place the chosen creature in the current tank, either by buying it through the
 * scene or, after setAddBreedingFishMode, by adding and saving it directly and then clearing the
 * breeding slot. setObj picks the creature and switches back to buying mode, so
 * setAddBreedingFishMode only takes effect when it is called after setObj.
 */
package com.caltania.tools;

import com.badlogic.gdx.math.Vector2;
import com.caltania.breedinglab.BreedingLab;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.Persistance;
import com.caltania.windows.WindowHelper;

public class ToolAddFish extends ToolBase {

	boolean addBreedingFishMode = false;

	@Override
	ToolBase.EToolType getType() {
		return ToolBase.EToolType.eAddFish;
	}

	@Override
	public void setObj(Database.DataObj obj) {
		super.setObj(obj);
		WindowHelper.instance().updateImageForMenuButton(getType(), obj.icon);
		addBreedingFishMode = false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// At 50 or more creatures the tap places nothing and the pointer tool is selected again.
		if (Scene.instance().getCurrentTank().getFish().size()>=50){
			showMBCreaturesLimitReached();
			ToolManager.instance().setCurrentTool(EToolType.ePointer);
		}
		else{
			
			y = UIHelper.toScreenY(y);
			if (addBreedingFishMode==false){ //Purchasing mode
				Scene.instance().buyFish(mObj.id, new Vector2(x, y));
			}
			else{ //Breeding mode.
				Persistance.instance().saveFish(Scene.instance().getCurrentTank().addFish(mObj.id, new Vector2(x, y)));
				ToolManager.instance().setCurrentTool(EToolType.ePointer);
				BreedingLab.instance().resetSlot();

			}
		}
		return false;
	}
	
	public void setAddBreedingFishMode(){
		addBreedingFishMode = true;
	}
}
