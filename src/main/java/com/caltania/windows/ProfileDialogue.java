package com.caltania.windows;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.caltania.dolphinplay.R;
import com.caltania.social.SocialManager;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

public class ProfileDialogue extends DialogBase implements View.OnClickListener
{

	//name, prompt to fetch name
	private EditText mEditProfile;

	/**
	 * If user data is not yet valid, a request is sent, and the observer fills the field once the
	 * response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setup view
		setContentView(R.layout.scoreloop_profile);
		initView();

		//fill in name or ask scoreloop for it
		if (!SocialManager.instance().isUserDataValid())
		{
			UserControllerObserver userObserver = new UserControllerObserver();
			SocialManager.instance().requestUser(userObserver);
		}
		String userName = SocialManager.instance().getUsername();
		if ("unknown" == userName)
		{
			// a hint, so that onStop sends no name while the real one is unknown
			mEditProfile.setHint("loading name...");
		}
		else
		{
			mEditProfile.setText(userName);
		}
	}

	/**
	 * Whatever text the field holds at stop time is sent as the username; an empty field sends
	 * nothing. There is no separate save action.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d("scoreloop", "ProfileDialogue onStop");
		String username = mEditProfile.getText().toString();
		SocialManager.instance().sendUsername(username);
	}

	public ProfileDialogue(Context context)
	{
		super(context);
	}

	private void initView()
	{
		mEditProfile = (EditText) findViewById(R.id.etUserName);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	/**
	 * A failure only logs, so the field keeps its current text.
	 */
	private class UserControllerObserver implements RequestControllerObserver
	{
		@Override
		public void requestControllerDidFail(RequestController controller, Exception e)
		{
			Log.d("scoreloop", "UserControllerObserver requestControllerDidFail");

		}

		@Override
		public void requestControllerDidReceiveResponse(RequestController controller)
		{
			Log.d("scoreloop", "UserControllerObserver requestControllerDidReceiveResponse");
			String userName = SocialManager.instance().getUsername();
			if (userName != null)
			{
				mEditProfile.setText(userName);
			}
		}

	}

	@Override
	public void onClick(View view)
	{
		Log.d("scoreloop", "social menu, button clicked" + view.getId());

		switch (view.getId())
		{
		case R.id.btnClose:
		{
			onBackPressed();
		}
			break;

		// Closes this dialog before opening the social dialogue it returns to.
		case R.id.btnBack:
		{
			onBackPressed();
			WindowHelper.instance().showSocialDialogue();
		}
			break;
		default:
		{
		}
		}
	}
}
