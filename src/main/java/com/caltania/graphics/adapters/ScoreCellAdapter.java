/*
 * Shows one fixed-height leaderboard row per score entry, filling rank, user name and score text,
 * and colours the name and score of the entry that belongs to the signed-in session user. Each
 * row's tag holds that entry's User, so whoever handles row clicks can recover the player.
 */
package com.caltania.graphics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.datamodel.ScoreUserData;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;

public class ScoreCellAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ScoreUserData> mUserScores;
	private LayoutInflater mInflater;

	/**
	 * Row height in raw pixels, as AbsListView.LayoutParams takes it.
	 */
	public static final int CELL_HEIGHT = 65;
	
	public ScoreCellAdapter(Context context, ArrayList<ScoreUserData> userScores) {
		mContext = context;
		mUserScores = userScores;
		mInflater = (LayoutInflater)mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mUserScores.size();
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
		View cell = mInflater.inflate(R.layout.scoreloop_score_cell, null);
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CELL_HEIGHT);
        cell.setLayoutParams(layout);
        
        TextView rankTxtV = (TextView) cell.findViewById(R.id.numberTextView);
        TextView usernameTxtV = (TextView) cell.findViewById(R.id.usernameTextView);
        TextView scoreTxtV = (TextView) cell.findViewById(R.id.scoreTextView);
        
        ScoreUserData userScore = mUserScores.get(position);
        // Entries with a null identifier are never highlighted; the comparison needs a current
        // session that has a user. The colour is an ARGB value, a partly transparent red.
        if(userScore.getUser().getIdentifier() != null && userScore.getUser().getIdentifier().equals(Session.getCurrentSession().getUser().getIdentifier())) {
        	usernameTxtV.setTextColor(0xDDDD0000);
        	scoreTxtV.setTextColor(0xDDDD0000);
        }
        
        rankTxtV.setText(userScore.getRank());
        
        usernameTxtV.setText(userScore.getUsername());
        
        scoreTxtV.setText(userScore.getScore());
        
        // Only the tag is set; click handling belongs to the list's own listener.
        cell.setTag(userScore.getUser());
        
		return cell;
	}
}
