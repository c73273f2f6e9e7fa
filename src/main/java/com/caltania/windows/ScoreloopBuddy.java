/*
 * Screen for the user held in SocialManager's user-to-load: it shows their name, lets the player
 * view their tank, and toggles them as a friend. The constructor records whether the screen was
 * opened from the leaderboards, and onClick uses that to choose which dialog Back returns to.
 * initView runs from onCreate after the layout is set, binds the views, fills the name and labels
 * the add/remove button from the current buddy state.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;
import com.caltania.social.SocialManager;
import com.scoreloop.client.android.core.model.User;

public class ScoreloopBuddy extends ScreenBase
{

	private TextView mBuddyName;
	private Button mViewTankButton;
	private Button mAddFriendButton;
	private ImageButton mCloseButton;
	private ImageButton mBackButton;
	/**
	 * Chooses the Back target: the leaderboard dialog when true, the social dialog otherwise.
	 */
	boolean mIsFromLeaderboards;
	/**
	 * Cached buddy state that onClick reads to decide between removing and adding; only
	 * updateAddRemoveButton refreshes it.
	 */
	boolean mIsBuddy;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setup view
		setContentView(R.layout.scoreloop_buddy);
		initView();
	}

	public ScoreloopBuddy(Context context,boolean isFromLeaderboards)
	{
		super();
		mIsFromLeaderboards = isFromLeaderboards;
	}

	private void initView()
	{
		mBuddyName = (TextView) findViewById(R.id.buddyTitle);
		mViewTankButton = (Button) findViewById(R.id.btnViewTank);
		mAddFriendButton = (Button) findViewById(R.id.btnAddFriend);
		mCloseButton = (ImageButton) findViewById(R.id.btnClose);
		mBackButton = (ImageButton) findViewById(R.id.btnBack);

		mViewTankButton.setOnClickListener(this);
		mAddFriendButton.setOnClickListener(this);
		mCloseButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);

		// Fill buddy data
		User user = SocialManager.instance().getUserToLoad();
		fillWithUser(user);

		// Change button font
		setFontForButton(R.id.btnViewTank, UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE);
		setFontForButton(R.id.btnAddFriend, UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE);
		updateAddRemoveButton();
		
		setCaption("BUDDY");
		
	}
	
	
	/**
	 * Re-reads buddy status for the loaded user, relabels the button to match, and enables it
	 * again after a click disabled it.
	 */
	public void updateAddRemoveButton() {
		mIsBuddy = SocialManager.instance().isBuddy(SocialManager.instance().getUserToLoad());
		mAddFriendButton.setText(mIsBuddy ? "Remove Friend" : "Add Friend");
		
		mAddFriendButton.setEnabled(true);
	}
	

	void fillWithUser(User user)
	{
		// getUserToLoad must return a user before this screen opens, since the display name is
		// read from it here.
		mBuddyName.setText(user.getDisplayName());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnClose:
		{
			onBackPressed();
		}
			break;

		case R.id.btnBack:
		{
			onBackPressed();
			if (mIsFromLeaderboards)
			{
				WindowHelper.instance().showLeaderboardDialogue();
			}
			else
			{
				WindowHelper.instance().showSocialDialogue();
			}
		}
			break;
		case R.id.btnViewTank:
		{
			// Asks SocialManager to load the chosen user's context, then closes this screen.
			SocialManager.instance().requestUserContext(SocialManager.instance().getUserToLoad());
			onBackPressed();
		}
			break;
		case R.id.btnAddFriend:
		{
			if (mIsBuddy) {
				SocialManager.instance().removeBuddy(SocialManager.instance().getUserToLoad());
			} else  {
				SocialManager.instance().addBuddie(SocialManager.instance().getUserToLoad());
			} 
			// The button stays disabled until updateAddRemoveButton re-enables it, so a second
			// press cannot act on a stale mIsBuddy.
			mAddFriendButton.setEnabled(false);
		}
			break;
		default:
		{
		}
		}
	}
}
