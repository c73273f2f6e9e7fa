/*
 * Shows the social menu, with four feature buttons plus close and back, all handled by one
 * onClick. Every branch first calls onBackPressed and then asks WindowHelper for the target
 * screen. Close does nothing further, and Back also reopens the main menu. Building the view also
 * asks SocialManager to reload buddies each time the dialogue is created.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.caltania.dolphinplay.R;
import com.caltania.social.SocialManager;

public class SocialDialogue extends ScreenBase implements View.OnClickListener{

	private Button mLeaderboardsButton;
	private Button mRecentActivityButton;
	private Button mMyFriendsButton;
	private Button mMyProfileButton;
	private ImageButton mCloseButton;
	private ImageButton mBackButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.main_social_menu);
    	initView();
    }
    
    /**
     * Must run after setContentView, since it looks up the buttons in the main_social_menu layout.
     */
    private void initView() {
    	mLeaderboardsButton = (Button)findViewById(R.id.btnLeaderboards);
    	mRecentActivityButton = (Button)findViewById(R.id.btnRecentActivity);
    	mMyFriendsButton = (Button)findViewById(R.id.btnMyFriends);
    	mMyProfileButton = (Button)findViewById(R.id.btnMyProfile);
    	mCloseButton = (ImageButton)findViewById(R.id.btnClose);
    	mBackButton = (ImageButton)findViewById(R.id.btnBack);
    	
    	mLeaderboardsButton.setOnClickListener(this);
    	mRecentActivityButton.setOnClickListener(this);
    	mMyFriendsButton.setOnClickListener(this);
    	mMyProfileButton.setOnClickListener(this);
    	mCloseButton.setOnClickListener(this);
    	mBackButton.setOnClickListener(this);
    	
    	// Runs on every creation of the dialogue, before the user picks a feature.
    	SocialManager.instance().reloadBuddies();
    	
    	setCaption("SOCIAL");
    }

	@Override
	public void onClick(View v) {
		// Logs each click under the "scoreloop" tag with the raw view id.
		Log.d("scoreloop", "social menu, button clicked" + v.getId());
		switch (v.getId())
		{
			// Close only calls onBackPressed, while Back below also opens the main menu.
			case R.id.btnClose:
				onBackPressed();
				break;
	
			case R.id.btnBack:
				onBackPressed();
				WindowHelper.instance().showWindow(TSWindowEnum.we_MainMenu);
				break;
				
			// Each feature button calls onBackPressed before asking WindowHelper for its screen.
			case R.id.btnLeaderboards:
				onBackPressed();
				WindowHelper.instance().showLeaderboardDialogue();
				break;
				
			case R.id.btnRecentActivity:
				onBackPressed();
				WindowHelper.instance().showRecentActivity();
				break;
				
			case R.id.btnMyFriends:
				onBackPressed();
				WindowHelper.instance().showFriendsList();
				break;
				
			case R.id.btnMyProfile:
				onBackPressed();
				WindowHelper.instance().showProfileUserName();
				break;
					
		}
	}
	

}
