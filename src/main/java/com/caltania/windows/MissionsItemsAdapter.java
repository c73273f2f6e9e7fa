/*
 * Feeds the missions that Missions reports as available into a list view, one cell per mission.
 * The adapter keeps its own items list alongside ArrayAdapter's internal one, and both are filled
 * together at construction and in refresh. getView reads by position from items. fillCell styles
 * each cell, shows either a progress counter or a collect button depending on completion, builds
 * the description text and picks an icon by mission category.
 */
package com.caltania.windows;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.helpers.Database;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;
import com.caltania.windows.controls.ImageFromResources;

import java.util.ArrayList;

public class MissionsItemsAdapter extends ArrayAdapter<TSMissionData> {	
	private int cellId = 0;
	private Context context;
	private View.OnClickListener buyClickListener = null;
	private ArrayList<TSMissionData> items = Missions.instance().getAvailableMissions();
	
	public MissionsItemsAdapter(Context context) {
		super(context, 0);
		// Field initializers run after super(context, 0) returns but before this body, so items is
		// already loaded when addAll copies it.
		addAll();
		this.context = context;
	}
	public void setBuyOnClickListener(View.OnClickListener listener){
		this.buyClickListener = listener;		
	}	
	private void addAll() {
		for(TSMissionData obj : items) {			
			add(obj);
		}
	}
	/**
	 * Clearing before re-fetching keeps the adapter's list from holding missions twice;
	 * notifyDataSetChanged then makes the list view redraw with the new set.
	 */
	public void refresh(){
		this.clear();	
		this.items = Missions.instance().getAvailableMissions();
		addAll();
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View v = convertView;
		if (v == null) {
			try {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.cell_missions, null);
			}
			catch(InflateException e) {
				Log.logErr(e);
			}
			Log.logInfo("create new listview item");
		}
		else {
			Log.logInfo("reuse listview item");
		}
	    try {
			 // Indexes items directly rather than calling getItem, which relies on items and the
			 // adapter's list staying in the same order.
			 TSMissionData obj = items.get(position); 
			 fillCell(v, obj);
	    }
	    catch(NullPointerException e) {
	    	Log.logErr(e);
	    }
		return v;
	}
	
	void fillCell(View v, TSMissionData obj) {		
		 if(obj != null) {
			 Button btnCollect = (Button)v.findViewById(R.id.missionsCellButtonCollect);
		     btnCollect.setTypeface(UIHelper.getArialBoldTypeface());
		     btnCollect.setTextSize(14);
		     btnCollect.setTextColor(0xFF324F85);
	     	 // The mission is stored in the button's tag so one shared listener can tell which
	     	 // mission's collect button was pressed.
	     	 btnCollect.setTag(obj);
		     btnCollect.setOnClickListener(buyClickListener);		     
		     // Completed missions show the collect button in place of the counter; INVISIBLE
		     // rather than GONE keeps the space of both views in the layout.
		     if (obj.MissionComplete == true)
		     {
			     v.findViewById(R.id.missionCellNumCollected).setVisibility(View.INVISIBLE);
			     v.findViewById(R.id.missionsCellButtonCollect).setVisibility(View.VISIBLE);

		     }
		     else
		     {
			     v.findViewById(R.id.missionCellNumCollected).setVisibility(View.VISIBLE);
			     v.findViewById(R.id.missionsCellButtonCollect).setVisibility(View.INVISIBLE);
		     }
		     TextView descriptionView = (TextView)v.findViewById(R.id.missionsCellDescription);
		     
		     
		     if(descriptionView != null) {
		    	 // Task is itself a format string that receives Limit as text, e.g. a Task of "Buy
		    	 // %s fish" with Limit 10 gives "Buy 10 fish".
		    	 String txt = String.format(obj.Task, String.format("%d",obj.Limit));
		    	 if (obj.MissionComplete == true)
		    	 {
		    		 // The sign of Price picks the currency: positive means Coins, zero or
		    		 // negative means Shells, and Math.abs prints the magnitude, so Price -50 with
		    		 // XP 20 appends "Reward 50 Shells and XP 20.".
		    		 String rewardFormat = obj.Price > 0 ? "%s\nReward %d Coins and XP %d." : "%s\nReward %d Shells and XP %d.";
		    		 txt = String.format(rewardFormat, txt, Math.abs(obj.Price), obj.XP);
		    	 }
		         descriptionView.setText(txt );    
		         descriptionView.setTypeface(UIHelper.getVerdanaBoldTypeface());
		         descriptionView.setTextSize(12);		         
		     }
		     TextView collectedView = (TextView)v.findViewById(R.id.missionCellNumCollected);
		     
		     
		     if(collectedView != null) {
		    	 collectedView.setText(String.format("%d/%d",obj.CurValue, obj.Limit));
		    	 collectedView.setTypeface(UIHelper.getVerdanaBoldTypeface());
		    	 collectedView.setTextSize(18);		         
		     }
		     
			 ImageFromResources icon = (ImageFromResources)v.findViewById(R.id.missionsCellIcon);			 
			 if(icon != null) {
			 	// Counter-style categories share one generic icon, and the named categories get
			 	// fixed drawables; any other category looks up its icon through a Database object
			 	// found from ObjID.
			 	switch (obj.CategoryID) {
			 		case BuyTotalFishCounter:
			 		case SellTotalFishCounter:
			 		case TrainDolphin:
			 		case TrainMaxLevelDolphinCounter:
			 			icon.createFromClasspath(R.drawable.mission_fish_common);
			 			break;
			 		case ReachHappinessLevel:
			 			icon.createFromClasspath(R.drawable.mission_reach_happiness);
			 			break;			 		
			 		case BuyFoodbrick:
			 			icon.createFromClasspath(R.drawable.mission_foodbrick);
				 		break;			 		
			 		default: {
			 			final String objID = obj.ObjID;
			 			Database.DataObj dobj;
			 			if(obj.CategoryID == TSMissionData.TSMissionType.CrossBreed) {
			 				// cross-breed missions store "parentId:..."; show the resulting hybrid
			 				final String arr[] = objID.split(":", 2);
			 				// The record's hybridId detail is the database id whose icon is shown,
			 				// e.g. ObjID "12:..." loads object 12 and then the object named by its
			 				// hybridId.
			 				Database.DataObj cross = Database.instance().getObj(Integer.parseInt(arr[0]));
			 				dobj = Database.instance().getObj(Integer.parseInt(cross.getDetail("hybridId")));
			 			}
			 			else {
			 				dobj = Database.instance().getObj(Integer.parseInt(objID));
			 			}			 			
			 			icon.create(dobj.icon);
			 		}
			 		break;
			 	}
			 }						
		 }				
	}
}
