/*
 * Supplies store list rows built from Database objects. The category constructor lists a
 * category's children in the subcategory cell layout, and the subcategory constructor lists an
 * object's children in the category's own cell layout. addAll filters creature hybrids against the
 * persisted hybrid set before the rows are added. getView inflates cellId, chooses a fill method
 * by that layout, and tags the row with the object id that ScreenStore reads. Buy buttons are
 * tagged the same way and wired to the listener passed to setBuyOnClickListener.
 */
package com.caltania.windows;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Database;
import com.caltania.helpers.Database.DataObj;
import com.caltania.helpers.Database.TSDatabaseCategoryEnum;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Mastery;
import com.caltania.persistance.Persistance;
import com.caltania.windows.controls.ImageFromResources;

import java.util.ArrayList;
import java.util.Set;

/**
 * A store items adapter (store window) 
 */
public class StoreItemsAdapter extends ArrayAdapter<DataObj>
{
	/**
	 * Children of the parent object, before hybrid filtering; the adapter's own rows come from
	 * addAll.
	 */
	private ArrayList<DataObj> items; // items array
	/**
	 * Row layout resource id; getView compares it against category cellids to pick a fill method.
	 */
	private int cellId = 0;
	private Context context = null;
	/**
	 * Must be set before rows are drawn, or buy buttons get no listener.
	 */
	private View.OnClickListener buyClickListener = null; 
	
	/**
	 * Constructor with category. Will show all categories of category TSDatabaseCategoryEnum
	 */
	public StoreItemsAdapter(Context context, TSDatabaseCategoryEnum category)
	{
		super(context, 0);

		// show all categories with given parent
		items = Database.instance().getObj(category.id).getChildrenAsArrayList();
		// Category rows always use the subcategory layout, whatever category is given.
		cellId = TSDatabaseCategoryEnum.CAT_SUBCATEGORY.cellid;
		addAll();
		this.context = context;
	}
	
	/**
	 * Constructor with parent
	 */
	public StoreItemsAdapter(Context context, TSDatabaseCategoryEnum category, int subcategory)
	{
		super(context, 0);
		items = Database.instance().getObj(subcategory).getChildrenAsArrayList();
		// Item rows use the layout of the category, not of the subcategory.
		cellId = category.cellid;
		addAll();
		this.context = context;
	}
	
	public void setBuyOnClickListener(View.OnClickListener cl){
		buyClickListener = cl;
	}

	/**
	 * Add all items to the list. check if category has hybrids, that need to be removed
	 */
	private void addAll()
	{
		// Loaded once per addAll, so one call covers every creature checked.
		Set<Integer> setHybrids = Persistance.instance().loadHybrid();
		
		for (DataObj obj : items)
		{
			// check hybrids
			if (cellId == TSDatabaseCategoryEnum.CAT_CREATURES.cellid)
			{
				// A non-empty parentIds detail marks a hybrid, which is shown only if its id is in
				// the persisted set; for example, a hybrid whose id is absent from that set is
				// logged and skipped.
				String parentId = obj.getDetail("parentIds");
				if (parentId.length() > 0)
				{
					if (!setHybrids.contains(obj.id))
					{
						Log.logInfo(String.format("Skip hybrid: %s", obj.name));
						continue;
					}
				}
			}
			add(obj);
		}
	}

	/**
	 * Implementation of getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			View v = convertView;
			// A null convertView means no row to reuse, so a new one is inflated from cellId.
			if (v == null)
			{
				try
				{
					LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(cellId, null);
				}
				catch (InflateException ex)
				{
					Log.logErr(ex);
				}
				Log.logInfo(String.format("create new listview item %d", position));
			}
			else
			{
				Log.logInfo(String.format("create new listview item %d", position));
			}
	
			// find corresponding data object
			final DataObj obj =  getItem(position);
	
			// fill item according to the cell layout
			if (cellId == TSDatabaseCategoryEnum.CAT_SUBCATEGORY.cellid)
			{
				fillSubcategory(v, obj);
			}
	
			if (cellId == TSDatabaseCategoryEnum.CAT_CREATURES.cellid)
			{
				fillCreatures(v, obj);
			}
	
			if (cellId == TSDatabaseCategoryEnum.CAT_BACKGROUNDS.cellid)
			{
				fillBackgrounds(v, obj);
			}
	
			// tag item
			v.setTag(obj.id);
	
			return v;
		}
		catch (Exception ex)
		{
			// Any exception while building a row is logged and null is returned instead of a view.
			Log.logErr(ex);
			return null;
		}
	}

	/**
	 * Fill subcategory with categories icons
	 */
	void fillSubcategory(View v, DataObj obj)
	{
		// A null object leaves the recycled row as it was.
		if (obj != null)
		{
			TextView tt = (TextView) v.findViewById(R.id.shopCellName);
			if (tt != null)
			{
				tt.setText(obj.name);
				tt.setTypeface(UIHelper.getVerdanaBoldTypeface());
				tt.setTextSize(14);
			}
			ImageFromResources iv = (ImageFromResources) v.findViewById(R.id.storeIcon);
			if (iv != null)
			{
				iv.create(obj.icon);
			}
		}
	}
	
	/**
	 * Fill common fields
	 */
	void fillCommonFields(View v, DataObj obj)
	{
		TextView tt = (TextView) v.findViewById(R.id.shopCellName);
		if (tt != null)
		{
			tt.setText(obj.name);
			tt.setTypeface(UIHelper.getArialBoldTypeface());
		}
		ImageFromResources iv = (ImageFromResources) v.findViewById(R.id.storeIcon);
		if (iv != null)
		{
			iv.create(obj.icon);
		}
		// The tag and the listener let ScreenStore.onClick tell a purchase from the close and back
		// buttons and find the object bought.
		Button btnBuy = (Button) v.findViewById(R.id.shopCellButtonBuy);
		if (btnBuy != null)
		{
			UIHelper.setStatesForButton(btnBuy, R.drawable.btn_newno, R.drawable.btn_newhi, -1);
			btnBuy.setTypeface(UIHelper.getArialBoldTypeface());
			btnBuy.setTextSize(14);
			btnBuy.setTextColor(0xff2e88e8);
			btnBuy.setTag(obj.id);
			if(buyClickListener != null)
				btnBuy.setOnClickListener(buyClickListener);
		}
		tt = (TextView) v.findViewById(R.id.shopCellPrice);
		if (tt != null)
		{
			// The sign of buyprice picks the currency and only its magnitude is shown: "-5" shows
			// 5 with the bucks icon, "40" shows 40 with the coins icon.
			int price = Integer.parseInt(obj.getDetail("buyprice"));
			tt.setText(Integer.valueOf(Math.abs(price)).toString());
			tt.setTypeface(UIHelper.getArialBoldTypeface());
			
			ImageView currencyIcon = (ImageView) v.findViewById(R.id.shopCellCurrencyIcon);
			
			if (currencyIcon != null){
				if (price < 0)
				{	
					currencyIcon.setImageDrawable(DolphinPlayApplication.getAppContext().getResources().getDrawable(R.drawable.store_dolphinbucksicon)); 
				}
				else
				{
					currencyIcon.setImageDrawable(DolphinPlayApplication.getAppContext().getResources().getDrawable(R.drawable.store_coinsicon));					
				}	
			}	
		}
		tt = (TextView) v.findViewById(R.id.shopCellSellFor);
		if (tt != null)
		{
			// A missing or empty sellprice stays 0, which prints "Sell for:0 shells"; "12" prints
			// "Sell for:12 coins" and "-3" prints "Sell for:3 shells".
			int price = 0;
			String strPrice = obj.getDetail("sellprice");
			if (strPrice != null && strPrice.length() > 0)
			{
				price = Integer.parseInt(strPrice);
			}
			tt.setText(String.format("Sell for:%d %s", Math.abs(price), price > 0 ? "coins" : "shells"));
			tt.setTypeface(UIHelper.getArialBoldTypeface());
		}
		ImageView imageLocked = (ImageView) v.findViewById(R.id.shopCellImageLocked);
		if (imageLocked != null)
		{
			TextView tv = (TextView) v.findViewById(R.id.shopCellLockedLabel1);
			tv.setTypeface(UIHelper.getArialBoldTypeface());
			tv.setText(String.format("Level %d", obj.enabledFromLevel));
			tv.setTextSize(12);

			tv = (TextView) v.findViewById(R.id.shopCellLockedLabel2);
			tv.setTypeface(UIHelper.getArialBoldTypeface());
			tv.setTextSize(12);

			// The lock hides once the current level reaches enabledFromLevel; for an item enabled
			// from level 5, a player at level 4 sees it and a player at level 5 does not.
			if (GameState.instance().getCurrentLevel() >= obj.enabledFromLevel)
			{
				imageLocked.setVisibility(View.INVISIBLE);
				v.findViewById(R.id.shopCellLockedLabel1).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.shopCellLockedLabel2).setVisibility(View.INVISIBLE);
			}
			else
			{
				// recycled cells may have the lock hidden
				imageLocked.setVisibility(View.VISIBLE);
				v.findViewById(R.id.shopCellLockedLabel1).setVisibility(View.VISIBLE);
				v.findViewById(R.id.shopCellLockedLabel2).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fill creatures screen
	 */
	void fillCreatures(View v, final DataObj obj)
	{
		fillCommonFields(v, obj);
		if (obj != null)
		{
			TextView tt = (TextView) v.findViewById(R.id.shopCellGrowsIn);
			if (tt != null)
			{
				// ageningtime is multiplied by 60 before formatting, so a value of 90 becomes 5400
				// seconds.
				int growingtime = Integer.parseInt(obj.getDetail("ageningtime"));
				tt.setText(String.format("Grows in:%s", UIHelper.secondsToString(growingtime * 60)));
				tt.setTypeface(UIHelper.getArialBoldTypeface());
			}
			ImageView iv = (ImageView) v.findViewById(R.id.masteryLevel);
			int level = Mastery.instance().getMasteryLevel(obj.id);
			// Mastery levels 1 to 3 get matching star images; any other level keeps the zero-star
			// image.
			int id = R.drawable.mastery_0_star;
			switch (level)
			{
			case 1:
				id = R.drawable.mastery_1_star;
				break;
			case 2:
				id = R.drawable.mastery_2_star;
				break;
			case 3:
				id = R.drawable.mastery_3_star;
				break;
			}
			iv.setImageDrawable(DolphinPlayApplication.getAppContext().getResources().getDrawable(id));
			
			// Tapping a creature's icon opens mastery info for that creature instead of buying it.
			v.findViewById(R.id.storeIcon).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WindowHelper.instance().showMasteryInfo(obj.id);
				}
			});
		}
	}

	/**
	 * Fill backgrounds
	 */
	void fillBackgrounds(View v, DataObj obj)
	{
		fillCommonFields(v, obj);
		if (obj != null)
		{
			// Backgrounds reuse the grows-in field to show the happiness value.
			TextView tt = (TextView) v.findViewById(R.id.shopCellGrowsIn);
			if (tt != null)
			{
				if (obj.id != 124) { //hardcoded: this background shows no happiness bonus
					String happiness = obj.getDetail("numbertohappiness");
					tt.setText(String.format("Happiness:%s", happiness));
					tt.setTypeface(UIHelper.getArialBoldTypeface());
					// Visibility is set in both branches because a recycled row may have been
					// hidden by an earlier object.
					tt.setVisibility(View.VISIBLE);}
				else
					tt.setVisibility(View.INVISIBLE);
			}
		}
	}

}
