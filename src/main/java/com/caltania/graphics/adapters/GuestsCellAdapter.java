/*
 * Counts what each visitor did and shows one row per distinct visitor. reloadData pulls visitor
 * entries from the SocialManager singleton and folds them into a map from user id to feed, clean
 * and train tallies; the constructor calls it once. The row count is the map size, and getView
 * maps a position to a map key through the key set's order before fillCell writes the tallies into
 * the row's labels.
 */
package com.caltania.graphics.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;
import com.caltania.social.SocialGuests;
import com.caltania.social.SocialManager;

import java.util.HashMap;
import java.util.List;

public class GuestsCellAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private HashMap<String,VisitCount> dicVisits = new HashMap<String, VisitCount>();
	
	private class VisitCount {
		public int feedCount;
		public int cleanCount;
		public int trainCount;
	}
	
	private static final int CELL_HEIGHT = 75;
	
	public GuestsCellAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		
		reloadData();
	}
	
	@Override
	public int getCount() {
		return dicVisits.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = mInflater.inflate(R.layout.cell_visit, null);
		
        AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CELL_HEIGHT);
        cell.setLayoutParams(layout);
        
        // HashMap key order is unspecified but does not change while the map is untouched, so
        // positions stay consistent until the next reload; the key array is rebuilt on every call.
        fillCell(cell, dicVisits.get(dicVisits.keySet().toArray()[position]));
		return cell;
	}
	
	void fillCell(View view, VisitCount visits)
	{
		// A null tally leaves the row as the layout defines it. Only the name label is
		// null-checked, so both count labels must exist in cell_visit.
		if(visits != null)
		{
			TextView lblGuestName = (TextView) view.findViewById(R.id.lblGuestName);
			if(lblGuestName != null)
			{
				lblGuestName.setText("--//--");
				lblGuestName.setTypeface(UIHelper.getArialBoldTypeface());
				lblGuestName.setTextColor(Color.WHITE);
				lblGuestName.setTextSize(12);
			}
			
			TextView lblFeedCount = (TextView) view.findViewById(R.id.lblFeedCount);
			// A tally of three renders as "x3".
			lblFeedCount.setText(String.format("x%d", visits.feedCount));
			lblFeedCount.setTypeface(UIHelper.getArialBoldTypeface());
			lblFeedCount.setTextColor(Color.WHITE);
			lblFeedCount.setTextSize(9);
				
			
			TextView lblCleanCount = (TextView) view.findViewById(R.id.lblCleanCount);
			lblCleanCount.setText(String.format("x%d", visits.cleanCount));
			lblCleanCount.setTypeface(UIHelper.getArialBoldTypeface());
			lblCleanCount.setTextColor(Color.WHITE);
			lblCleanCount.setTextSize(9);
		}
		
	}

	public void reloadData() {
		// A fresh map drops earlier tallies; nothing here tells the list that the data changed.
		dicVisits = new HashMap<String,GuestsCellAdapter.VisitCount>();
		
		List<SocialGuests.GuestEntry> arrGuests = SocialManager.instance().getVisitors();
		if(arrGuests != null)
		{
			VisitCount vCount;
			for(SocialGuests.GuestEntry guest: arrGuests)
			{
				// Example: entries (u1 fed), (u1 cleaned), (u2 fed) give two rows, u1 with feed 1
				// and clean 1, u2 with feed 1. An entry with any other action still creates its
				// user's row with zero counts.
				if(!dicVisits.containsKey(guest.userId))
				{
					vCount = new VisitCount();
					dicVisits.put(guest.userId, vCount);
				}
				else
				{
					vCount = dicVisits.get(guest.userId);
				}
				
				if(guest.action == SocialGuests.EGuestAction.eFedFish)
				{
					vCount.feedCount ++;
				}
				else if (guest.action == SocialGuests.EGuestAction.eCleanedTank)
				{
					vCount.cleanCount ++;
				}
				else if (guest.action == SocialGuests.EGuestAction.eTrainDolphins)
				{
					vCount.trainCount ++;
				}				
			}
		}
	}
}
