package com.caltania.tools;

import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.UIHelper;
import com.caltania.windows.WindowHelper;

public class ToolAddPlant extends ToolBase {
	@Override
	ToolBase.EToolType getType() {
		return ToolBase.EToolType.eAddPlant;
	}
	
	@Override
	public void setObj(Database.DataObj obj){
		super.setObj(obj);
		WindowHelper.instance().updateImageForMenuButton(getType(), obj.icon);
	}
	

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		//Checking foodbricks count. If foodbrick exists, then do not accept any more foodbricks.
		boolean containsFoodBrick =  Scene.instance().getCurrentTank().containsFoodbrick(null);
		boolean isFoodBrick = mObj.isFoodbrick();
		// Only one foodbrick is allowed per tank. If one exists and this object is another, the
		// touch is ignored and no message is shown.
		if (containsFoodBrick&&isFoodBrick){

		}
		else //Otherwise, continue with adding new plant.
		if (Scene.instance().getCurrentTank().getNumPlants()>=20){
			// Plants and decorations share one cap of 20 per tank.
			showMBDecorationsLimitReached();
		}
		else{ //If not reached the limit of plants in the current tank, then continue...
		
			y = UIHelper.toScreenY(y);
			Scene.instance().buyPlant(mObj.id, new Vector2(x, y));
		}
		return false;
	}
}
