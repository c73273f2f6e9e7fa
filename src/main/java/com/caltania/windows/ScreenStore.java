/*
 * Shows one store category as a list, chosen by the static mCategory, which setCategoryId sets
 * before the screen is created. Accessories and plants open straight into their items, while other
 * categories first list their subcategories. recreateAdapter swaps the list's adapter between
 * these two modes and records which one is showing in mShowingItemsList. Tapping a subcategory row
 * goes down into its items. A tagged buy button closes the window and passes the object id to
 * Scene according to the category, and back goes up one level or out to the store root.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.Database.TSDatabaseCategoryEnum;
import com.caltania.helpers.Log;

/**
 * A store window
 */
public class ScreenStore extends ScreenBase implements OnItemClickListener

{
	/**
	 * Rebuilt on every recreateAdapter call, and the previous adapter is cleared first.
	 */
	private StoreItemsAdapter mAdapter = null; //adapter for list
	/**
	 * True while the list shows buyable items and false while it shows subcategories; onItemClick
	 * and onBackPressed both read it to decide what to do.
	 */
	private Boolean mShowingItemsList = false;
	/**
	 * Static, so every instance shares it and it keeps its value between openings; it must be set
	 * before onCreate, which dereferences it.
	 */
	public  static Database.TSDatabaseCategoryEnum mCategory; 
	
	static void setCategoryId(int id)
	{	
		mCategory = Database.TSDatabaseCategoryEnum.getById(id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.store);

		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		// Passing the category's own id makes recreateAdapter treat the category as the parent of
		// the items; -1 fails its "> 0" test and selects the subcategory list.
		if (mCategory == TSDatabaseCategoryEnum.CAT_ACCESSORIES || mCategory == TSDatabaseCategoryEnum.CAT_PLANTS)
			recreateAdapter(mCategory.id);
		else
			recreateAdapter(-1);
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Recreate adapter
	 * @param objId
	 */
	void recreateAdapter(int objId)
	{
		// Clears the old adapter's rows before it is dropped.
		if (mAdapter != null)
		{
			mAdapter.clear();
			mAdapter = null;
		}

		// use custom adapter to show item details
		if (objId > 0)
		{
			// objId is a subcategory id, or the category id itself for accessories and plants;
			// that object's name becomes the caption.
			Database.DataObj obj = Database.instance().getObj(objId);
			setCaption(obj.name);
			mAdapter = new StoreItemsAdapter(DolphinPlayApplication.instance(), mCategory, objId);
			mShowingItemsList = true;

		}
		else
		{
			setCaption(mCategory.name);
			// The category constructor lists the category's children using the subcategory cell
			// layout.
			mAdapter = new StoreItemsAdapter(DolphinPlayApplication.instance(), mCategory);
			mShowingItemsList = false;

		}
		// The click listener and buy listener are set again each time because the adapter is new,
		// so its buy buttons route to this onClick.
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		mAdapter.setBuyOnClickListener(this);
		mAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Process item click
	 */	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// StoreItemsAdapter.getView tags every row with its object id.
		Integer objId = (Integer) view.getTag();
		// Only a subcategory row opens a list; an item row is bought with its button.
		if (objId != null && !mShowingItemsList)
		{
			Log.logInfo("Shop item [%s] clicked", objId.toString());
			recreateAdapter(objId);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Close and Back carry no tag, while buy buttons carry the object id set in
		// fillCommonFields, so a tag marks a purchase.
		if (v.getTag() == null)
		{
			switch (v.getId())
			{
			case R.id.btnClose:
				WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow); //close dialog
				break;

			case R.id.btnBack:
				onBackPressed();
				break;

			}
			super.onClick(v);
		}
		else
		{
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			
			// Backgrounds and accessories are bought at once; any other category, plants included,
			// hands the id to setToolBuyObj.
			if (mCategory == TSDatabaseCategoryEnum.CAT_BACKGROUNDS) {
				Scene.instance().buyBackground((Integer) v.getTag());
			} else if (mCategory == TSDatabaseCategoryEnum.CAT_ACCESSORIES) {
				Scene.instance().buyAccessory((Integer) v.getTag());
			} else {
				Scene.instance().setToolBuyObj((Integer) v.getTag());
			}
		}
	}

	
	/**
	 * Go back to the subcategory list, or to the store root
	 */
	@Override
	public void onBackPressed()
	{
		//accessories and plants open straight into their items, so they go back to the root
		if (mShowingItemsList && mCategory != TSDatabaseCategoryEnum.CAT_ACCESSORIES && mCategory != TSDatabaseCategoryEnum.CAT_PLANTS)
		{
			recreateAdapter(-1);
		}
		else
		{
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreRoot);
		}
	}
}
