/*
 * Displays a Scoreloop leaderboard as a list that grows as the player scrolls, for either the
 * global scope or the friends scope. onStart asks SocialManager for the first page. When the last
 * row comes into view, onScroll asks for the next page, and mIsSync guards against a second
 * request while one is still running. A single observer turns each returned Score into a
 * ScoreUserData row, appends it to mUserScores and refreshes the adapter. The Global and Friends
 * buttons clear the rows and start again from the first page.
 */
package com.caltania.windows;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.datamodel.ScoreUserData;
import com.caltania.graphics.adapters.ScoreCellAdapter;
import com.caltania.social.SocialManager;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.ListIterator;

public class ScoreloopLeaderboards extends ScreenBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	private Context mContext;
	private ListView mScoresListView;
	private Button mGlobalButton;
	private Button mFriendsButton;

	/**
	 * The adapter wraps mUserScores directly, so every change to that list needs
	 * notifyDataSetChanged.
	 */
	private ScoreCellAdapter mScoresAdapter;
	private ArrayList<ScoreUserData> mUserScores;

	private LeaderboardControllerObserver mLeaderboardObserver;
	
	private final boolean mIsFirstScoreLoading = true;
	/**
	 * Set when a next-page request is sent and cleared on response or failure. Scroll callbacks
	 * check it so that repeated events at the bottom send only one request.
	 */
	private volatile boolean mIsSync = false;
	
	/**
	 * Set in onStart as soon as the first request is sent, not when it completes, so that paging
	 * by scroll is allowed only after that point.
	 */
	private boolean mFirstLoadFinished = false;
	
	/**
	 * Chooses global or friends scores for every request, including the paging requests sent from
	 * onScroll.
	 */
	private boolean isGlobal = true;

	/********************************************************************************************/

   public ScoreloopLeaderboards(Context context) 
    {
    	mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		Log.d("scoreloop","leaderboards onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scoreloop_score_list);

		mUserScores = new ArrayList<ScoreUserData>();
		mScoresAdapter =  new ScoreCellAdapter(mContext, mUserScores);
		
		initView();
    }

	
	@Override
	protected void onStart()
	{
		super.onStart();

		this.mLeaderboardObserver = new LeaderboardControllerObserver();	         
		// The true flag asks for the first page, while onScroll passes false to get the next one.
		SocialManager.instance().requestSLLeaderboard(mLeaderboardObserver, true, isGlobal);
		mFirstLoadFinished = true;
	}

    private void initView()
    {
    	mGlobalButton = (Button) findViewById(R.id.btnGlobal);
    	mFriendsButton = (Button) findViewById(R.id.btnFriends);
    	
    	mScoresListView = (ListView) findViewById(R.id.scoresListView);
    	
    	mScoresListView.setOnScrollListener(this);
    	mScoresListView.setOnItemClickListener(this);

    	mGlobalButton.setOnClickListener(this);
    	mFriendsButton.setOnClickListener(this);
    	
        mScoresListView.setAdapter(mScoresAdapter);
    	mScoresAdapter.notifyDataSetChanged();
    	
    	this.setCaption("LEADERBOARDS");
    	
    	this.findViewById(R.id.btnBack).setOnClickListener(this);
    	this.findViewById(R.id.btnClose).setOnClickListener(this);
    }

    @Override
	public void onClick(View v)
	{
		Log.d("scoreloop","social menu, button clicked" + v.getId());
		
		switch(v.getId())
        {
            case R.id.btnClose: //close button
            	this.onBackPressed();
            	break;
            	
            case R.id.btnBack: //back button
            	this.onBackPressed();
				WindowHelper.instance().showSocialDialogue();
            	break;
            	
           case R.id.btnFriends:
           {
           	isGlobal = false;
           	// Old rows are cleared first. Otherwise the new scope's scores would be appended below
           	// the previous scope's scores.
           	mUserScores.clear();
           	mScoresAdapter.notifyDataSetChanged();
           	SocialManager.instance().requestSLLeaderboard(mLeaderboardObserver, true, isGlobal);
        	break;
           }
           
           case R.id.btnGlobal:
           {        	
           	isGlobal = true;
           	mUserScores.clear();
           	mScoresAdapter.notifyDataSetChanged();
           	SocialManager.instance().requestSLLeaderboard(mLeaderboardObserver, true, isGlobal);
        	break;
           }
        }
        
        // ScreenBase.onClick also receives every click once this switch has run, including close
        // and back.
        super.onClick(v);
	}

	@Override
	public void onScroll(AbsListView lw, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
        Log.d("scoreloop", "firstvis, visible, total " + firstVisibleItem + " " + visibleItemCount + " " + totalItemCount);
		// The request fires only when the last row is visible. Example: first visible 40 plus 10
		// visible equals 50 total. The visibleItemCount check skips layout passes with nothing
		// shown, where 0 + 0 == 0 would otherwise match.
		if (!this.mIsSync && firstVisibleItem + visibleItemCount == totalItemCount && visibleItemCount != 0 && this.mFirstLoadFinished == true)
		{
			this.mIsSync = true;
			SocialManager.instance().requestSLLeaderboard(mLeaderboardObserver, false, isGlobal);
		}
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) 
    { 
		Log.d("scoreloop","scroll state changed "+scrollState);
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	    // Each row view's tag must hold its User, or the cast fails.
	    final User user = (User)view.getTag();

	    // Only open profiles of other users
	    if (user.getIdentifier() == null || !user.getIdentifier().equals(Session.getCurrentSession().getUser().getIdentifier()))
		{
	    	SocialManager.instance().setUserToLoad(user);
	    	WindowHelper.instance().showBuddy(true);
		}
	}
	
	/********************************************************************************************/

	private class LeaderboardControllerObserver implements RequestControllerObserver
	{
		@Override
		public void requestControllerDidFail(RequestController rc, Exception e) 
		{
			// Cleared on failure, so a later scroll to the bottom sends the request again.
			mIsSync = false;
			Log.d("scoreloop","LeaderboardControllerObserver requestControllerDidFail");
			Log.d("scoreloop","exception" + e.toString());
		}

		@Override
		public void requestControllerDidReceiveResponse(RequestController rc)
		{
			Log.d("scoreloop","LeaderboardControllerObserver requestControllerDidReceiveResponse");

			//Get leaderboard scores
			final ListIterator<Score> iterator = SocialManager.instance().getSLLeaderboardIterator();
			
	        Log.d("scoreloop","created iterator has next " + iterator.hasNext());

	        Log.d("scoreloop","after getting score");
	          
			// Each score is read from SocialManager's iterator and appended to the rows. A score
			// that throws while being converted is logged and skipped, and the rest are still
			// added.
			while (iterator.hasNext())
			{
				try
				{
					final Score score = iterator.next();

					// The row holds the rank followed by a dot, a display name cut from the user's
					// toString, the result as an integer string, and the User itself for
					// onItemClick.
					ScoreUserData entry = new ScoreUserData(score.getRank().toString()+".", score.getUser().toString().substring(11,score.getUser().toString().length()-1), String.format("%d", score.getResult().intValue()), score.getUser());
					mUserScores.add(entry);
				}
				catch (Exception e)
				{
					Log.d("scoreloop",e.toString());
				}
			}
			
			mScoresAdapter.notifyDataSetChanged();
			
			// Cleared only after the rows are added and the adapter is notified, so the next
			// scroll can ask for another page.
			mIsSync = false;
		}
	}
	/********************************************************************************************/
}
