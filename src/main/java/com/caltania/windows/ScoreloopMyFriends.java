/*
 * Shows the find-friends layout as a DialogBase and registers this dialog as the click listener
 * for its six image buttons.
 */
package com.caltania.windows;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.caltania.dolphinplay.R;

public class ScoreloopMyFriends extends DialogBase implements View.OnClickListener 
{
	private ImageButton mFacebookButton;
	private ImageButton mTwitterButton;
	private ImageButton mMySpaceButton;
	private ImageButton mSearchButton;
	private ImageButton mCloseButton;
	private ImageButton mBackButton;

	/********************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches only the current
		// content view.
		setContentView(R.layout.scoreloop_find_friends);
		
		initView();
	}
	
	public ScoreloopMyFriends(Context context)
	{
		// The context is passed straight to DialogBase, which builds the dialog on it.
		super(context);
	}
	
	private void initView()
	{
		// Each id must exist in the find-friends layout. A missing id returns null, and the
		// setOnClickListener calls below then throw.
		mFacebookButton = (ImageButton) findViewById(R.id.btnFacebook);
		mTwitterButton = (ImageButton) findViewById(R.id.btnTwitter);
		mMySpaceButton = (ImageButton) findViewById(R.id.btnMySpace);
		mSearchButton = (ImageButton) findViewById(R.id.btnSearch);
		mCloseButton = (ImageButton) findViewById(R.id.btnClose);
		mBackButton = (ImageButton) findViewById(R.id.btnBack);
		
		mFacebookButton.setOnClickListener(this);
		mTwitterButton.setOnClickListener(this);
		mMySpaceButton.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mCloseButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{	
		switch (v.getId()) {
			default:
				break;
		}
	}	
}
