/*
 * Builds a placed plant or decoration from its Database record: two sprites, an optional sell
 * price and happiness value, and, for food bricks, the number of days it lasts. render picks the
 * selected sprite when mSelected is set and scales it by Viewport.getScale. ptInRect tests a point
 * against a box centred on position. The static selected plant is shared by all callers.
 */
package com.caltania.persistance;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.Database;

import java.util.Date;

public class PlantState extends Storeable {
	public int objid;
	public Date creationtime = new Date();
	public Vector2 position = new Vector2(100, 100);
	private static PlantState selectedPlant;
	public String name = "";
	private Boolean mSelected = false;
	public int sellPrice;
	public int numberToHappiness;
	
	private Boolean isFoodbrick = false;
	private int daysLast = 0;
	
	private TTexture mTexture;
	private TTexture mTextureSelected;
	
	public static PlantState getSelectedPlant() {
		return selectedPlant;
	}

	public static void setSelectedPlant(PlantState sPlant) {
		PlantState.selectedPlant = sPlant;
	}

	public PlantState(int objid) {
		this.objid = objid;

		Database.DataObj obj = Database.instance().getObj(objid);
		name = obj.name;
		
		mTexture = new TTexture(obj.details.get("sprite"));
		mTextureSelected = new TTexture(obj.details.get("sprite_selected"));
		
		// Empty details leave the price and happiness at 0 instead of reaching Integer.parseInt.
		if(obj.getDetail("sellprice").length() > 0)
			sellPrice = Integer.parseInt(obj.getDetail("sellprice"));
		
		if(obj.getDetail("numbertohappiness").length() > 0) {
			numberToHappiness = Integer.parseInt(obj.getDetail("numbertohappiness"));
		}
		
		// A "1" in any casing marks a food brick, and only then is days_last parsed.
		isFoodbrick = obj.getDetail("foodbrick").equalsIgnoreCase("1");
		if(isFoodbrick) {
			daysLast = Integer.parseInt(obj.getDetail("days_last"));
		}
	}

	public void render(SpriteBatch batch) {
		TTexture tex = mSelected ? mTextureSelected: mTexture;
		tex.setScale(Viewport.getScale());
		tex.draw(batch, position.x, position.y);
	}

	public void setPosition(Vector2 position2) {
		// The vector is kept by reference, so later changes by the caller move the plant.
		position = position2;
	}
	
	public boolean isFoodbrick() {
		return isFoodbrick;
	}
	
	public int getDaysLast() {
		return daysLast;
	}
	
	public Date getDateWhenAdded(){
		return creationtime;
	}
	
	public boolean ptInRect( Vector2 v)
	{
		// Uses the unscaled texture size, so the box ignores the scale applied in render.
		int w = mTexture.getTexture().getWidth();
		int h = mTexture.getTexture().getHeight();

		Rectangle rc = new Rectangle(position.x-w/2,position.y-h/2,w,h);
		return rc.contains(v.x, v.y);
	}
	


	public void setSelected(boolean b) {
		mSelected = b;
	}
	public boolean getSelected() {
		return mSelected;
	}
	
	
}
