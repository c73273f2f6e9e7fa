/*
 * Turns a list of friends into rows for a list view: each getView call inflates a new fixed-height
 * row, fills the name line from the friend at that position and leaves the last-update line empty.
 * Every row's button shares the one click listener given to the constructor and carries its row
 * position as a tag, which is how that listener can tell which friend was picked.
 */
package com.caltania.graphics.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;

public class FriendsCellAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<User> mFriendsList;
	private LayoutInflater mInflater;

	private static final int CELL_HEIGHT = 75;
	
	private View.OnClickListener mClickListener;
	
	/**
	 * Overwritten by each getView call, so these refer only to the most recently built row, not to
	 * any particular friend.
	 */
	private Button mViewFriendBtn;
	private TextView mFriendNameTxtV;
	private TextView mLastUpdateTxtV;
	
	public FriendsCellAdapter(Context context, ArrayList<User> friendsList, View.OnClickListener clickListener) {
		mContext = context;
		mFriendsList = friendsList;
		mClickListener = clickListener;
		mInflater = (LayoutInflater)mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mFriendsList.size();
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
		View cell = mInflater.inflate(R.layout.scoreloop_friends_cell, null);
		mViewFriendBtn = (Button) cell.findViewById(R.id.viewFriendBtn);
		mViewFriendBtn.setOnClickListener(mClickListener);
        // The shared listener can read this tag back to index the friends list; the third row's
        // button, for example, carries 2.
        mViewFriendBtn.setTag(new Integer (position));
        mViewFriendBtn.setTypeface(UIHelper.getArialBoldTypeface());
        mViewFriendBtn.setTextSize(14);
		
		mFriendNameTxtV = (TextView) cell.findViewById(R.id.friendNameTxtV);
		
		mLastUpdateTxtV = (TextView) cell.findViewById(R.id.lastUpdateTxtV);
        // Height is in raw pixels, as AbsListView.LayoutParams takes it.
        AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CELL_HEIGHT);
        cell.setLayoutParams(layout);
        
        User friend = mFriendsList.get(position);
        mFriendNameTxtV.setText("Friend Name: " + friend.getDisplayName());
        
        Log.d("size of array", "" + friend.getLastActiveAt());
        if(friend.getLastActiveAt() == null) {
        }
        mLastUpdateTxtV.setText("");
		
		return cell;
	}
}
