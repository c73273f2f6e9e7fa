package com.caltania.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.PlantState;
import com.caltania.persistance.TankState;
import com.caltania.windows.WindowHelper;

/**
 * Moves the selected plant within its tank or into another one. Every method requires PlantState
 * to have a selected plant.
 */
public class ToolEditPlant extends ToolBase {
	Vector2 plantPosition = new Vector2(); //For storing the plant's position 
	
	@Override
	ToolBase.EToolType getType() {
		return ToolBase.EToolType.eEditPlant;
	}

	/**
	 * Saves under the given tank id, which differs from the current tank after a move. Then clears
	 * the selection and goes back to the pointer.
	 */
	private void commit(long tankid) {
		PlantState ps = PlantState.getSelectedPlant();
		ps.setSelected(false);
		Persistance.instance().savePlant(ps, tankid);
		PlantState.setSelectedPlant(null);
		ToolManager.instance().setCurrentTool(EToolType.ePointer);
	}	
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		y = UIHelper.toScreenY(y);
		PlantState ps = PlantState.getSelectedPlant();
		ps.setSelected(true);
		//Save the current (before drag) plant position
		plantPosition = ps.position.cpy();
		
		// A touch inside the plant starts a drag. A touch outside saves the plant where it is and
		// ends editing.
		if(ps.ptInRect(new Vector2(x, y))){
			ps.position = new Vector2(x, y);
		}
		else{
			long tankid = Scene.instance().getCurrentTank().getDatabaseId();
			commit(tankid);
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Find selected tank
		int selectedTankIndex = WindowHelper.instance().getUI().getTankIndexUnderPoint(new Vector2(x, y));
		// The tank hit test gets raw touch coordinates; y is not converted here as it is in the
		// other handlers.
		if (0 <= selectedTankIndex && selectedTankIndex < Scene.instance().getTanks().size()) {
			// Check if it was different tank 
			TankState selectedTankState = Scene.instance().getTanks().get(selectedTankIndex);
			TankState curTankState = Scene.instance().getCurrentTank();
			PlantState ps = PlantState.getSelectedPlant();
			// Dropping on the same tank changes nothing: the plant stays selected at the dragged
			// position and the tool stays active.
			if (selectedTankState != curTankState) {				
				//Checking foodbrick count. If foodbrick exists, then do not accept any more foodbricks.
				boolean containsFoodBrick =  selectedTankState.containsFoodbrick(null);
				boolean isFoodBrick = ps.isFoodbrick();
				// Same foodbrick and 20-item rules as ToolAddPlant. If either blocks the move, the
				// plant stays in its tank, still selected.
				if (containsFoodBrick&&isFoodBrick){
					
				}
				else //Otherwise, continue with adding new plant.
				if (selectedTankState.getNumPlants()>=20){
					showMBDecorationsLimitReached();
				}
				else {
					// Restore the position the plant had before the drag
					ps.position = plantPosition;
	
					// Remove plant from current tank
					curTankState.getPlants().remove(ps);
	
					// Add plant to selected tank
					selectedTankState.getPlants().add(ps);
										
					// The plant is saved only after joining the new tank's list, at its pre-drag
					// position rather than where it was dropped.
					long tankid = selectedTankState.getDatabaseId();
					commit(tankid);
				}
			}
		} else {
			// Keep the dropped position
			plantPosition = PlantState.getSelectedPlant().position.cpy();
			// No tank under the point: the plant stays at the drop position in the current tank.
			long tankid = Scene.instance().getCurrentTank().getDatabaseId();
			commit(tankid);
		}
		return false;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {

		spriteBatch.begin();
		PlantState ps = PlantState.getSelectedPlant();
		ps.render(spriteBatch);
		spriteBatch.end();
	}

	@Override
	public void setObj(Database.DataObj obj) {
		super.setObj(obj);
		PlantState ps = PlantState.getSelectedPlant();
		ps.setSelected(true);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		y = UIHelper.toScreenY(y);
		PlantState ps = PlantState.getSelectedPlant();
		ps.position = new Vector2(x, y);
		return false;
	}

}
