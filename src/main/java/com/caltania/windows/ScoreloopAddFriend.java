/*
 * Dialog that shows the current social username in an editable field and registers a button for
 * clicks. onCreate loads the layout, binds the views through initView and only then fills the
 * field, so initView must run before the field is touched.
 */
package com.caltania.windows;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltania.dolphinplay.R;
import com.caltania.social.SocialManager;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

public class ScoreloopAddFriend extends DialogBase implements View.OnClickListener
{

	//name, prompt to fetch name
	private EditText mEditProfile;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setup view
		setContentView(R.layout.scoreloop_addfriend);
		initView();

		//fill in name
		String userName = SocialManager.instance().getUsername();
		// While the name is still "unknown", the placeholder is set as real text, not a hint, so
		// it stays in the field until replaced.
		if ("unknown" == userName)
		{
			mEditProfile.setText("loading name...");
		}
		else
		{
			mEditProfile.setText(userName);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d("scoreloop", "ProfileDialogue onStop");
	}

	public ScoreloopAddFriend(Context context)
	{
		super(context);
	}

	private void initView()
	{
		mEditProfile = (EditText) findViewById(R.id.etUserName);
		// The view with id lblUserName is cast to Button, and this dialog handles its clicks in
		// onClick.
		mButton = (Button) findViewById(R.id.lblUserName);
		mButton.setOnClickListener(this);
	}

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
			// When the user request succeeds, the freshly loaded name replaces whatever the field
			// shows; a null name leaves the field unchanged.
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
		// Logs the id of the clicked view.
		Log.d("scoreloop", "social menu, button clicked" + view.getId());

		switch (view.getId())
		{

		default:
		{
		}
		}
	}
}
