/*
 * Shows the signed-in player's Scoreloop buddy list and lets them add friends, either everyone new
 * from the device address book or one player by exact login name. onCreate lays out the screen,
 * registers it as the application's dialog handler, and asks SocialManager for buddies;
 * RequestBuddiesControllerObserver then fills the list view. Dialog ids go through
 * DolphinPlayApplication's showDialog and dismissDialog and come back to onCreateDialog here. Both
 * add flows show the progress dialog, run a chain of Scoreloop controllers, and end by refreshing
 * the list or by storing a message in dialogErrorMsg and showing the error dialog.
 */
package com.caltania.windows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.caltania.dolphinplay.DialogHandler;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.graphics.adapters.FriendsCellAdapter;
import com.caltania.helpers.UIHelper;
import com.caltania.social.SocialManager;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UsersController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ScoreloopFriends extends ScreenBase implements View.OnClickListener, DialogHandler
{
	//FRIENDS DIALOG VALUES
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_ERROR = 1;
	private static final int DIALOG_ADD_METHOD = 2;
	private static final int DIALOG_ADD_BY_USERNAME = 3;
	private static final String KEY_FRIEND_USER_CONTEXT = "aa";

	//UI Resources
	private Context mContext;
	/**
	 * Filled in by initView, which has to run before any buddies response reaches
	 * RequestBuddiesControllerObserver.
	 */
	private ListView mFrindsListLstvw;
	private Button mFindFriendsBtn;

	//User Data
	private ArrayList<User> mFriendsList;
	/**
	 * Null until the first buddies response arrives. It is replaced on every refresh and indexed
	 * by the view-friend button's tag.
	 */
	private User mSomeUserClicked;

	/**
	 * Set just before DIALOG_ERROR is shown, because onCreateDialog reads the message from here
	 * rather than taking it as an argument.
	 */
	private String dialogErrorMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scoreloop_friends);
		
		initView();

		// Called after initView because the response handler writes into the list view that
		// initView looks up.
		updateFriendsList();
	}
	

	void updateFriendsList( )
	{
		//Get buddies list
		RequestBuddiesControllerObserver getBuddiesObserver = new RequestBuddiesControllerObserver();
		// Returns before the result arrives. The buddies come back later in the observer's
		// callback, which rebuilds the adapter.
		SocialManager.instance().requestBuddies(getBuddiesObserver);
	}
	
	public ScoreloopFriends(Context context)
	{
		// Kept for FriendsCellAdapter, which is built with this context each time the buddy list
		// arrives.
		mContext = context;
	}
	
	private void initView()
	{
		mFrindsListLstvw = (ListView) findViewById(R.id.friendsListView); 
        mFindFriendsBtn = (Button) findViewById(R.id.friendsFindBtn);
        mFindFriendsBtn.setOnClickListener(this);
        // Registers this screen so that dialog ids shown through the application are built by this
        // onCreateDialog. onBackPressed removes it again.
        DolphinPlayApplication.instance().setDialogHandler(this);
               
        setCaption("FRIENDS");
        setFontForButton(R.id.friendsFindBtn, UIHelper.getVerdanaBoldTypeface(), 13, Color.WHITE);
        
        this.attachCloseButton();
		this.attachBackButton();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btnClose:
				onBackPressed();
				break;
				
			case R.id.btnBack:
				onBackPressed();
				// The screen closes first, and then the social menu is opened in its place.
				WindowHelper.instance().showSocialDialogue();
				break;
				
			case R.id.friendsFindBtn:
				DolphinPlayApplication.instance().showDialog(DIALOG_ADD_METHOD);
				break;
	
			case R.id.viewFriendBtn:
				// The tag must be an Integer index into mFriendsList. Any other tag fails the
				// cast, and a stale index fails the get.
				Integer position = (Integer) v.getTag();
				Log.d("scoreloop","ScoreloopFriends friendButtonClicked " + position);
				mSomeUserClicked = mFriendsList.get(position);

				if (mSomeUserClicked != null)
				{
					Log.d("scoreloop","ScoreloopFriends friendButtonClicked");

					// The chosen user is handed to SocialManager before the buddy window opens,
					// which lets that window know whom to load. This screen then closes.
					SocialManager.instance().setUserToLoad(mSomeUserClicked);
					WindowHelper.instance().showBuddy(false);
					onBackPressed();
				}
				break;
		}
	}	
	
	/********************************************************************************************/
	
	//***************************** Friends & Dialog Methods *******************************

	protected void addFriendsFromAddressBook() 
	{
		// Handles the address-book search. It keeps only users who are not already buddies,
		// matched by User equality, and adds them one at a time.
		RequestControllerObserver userAddressBookControllerObserver = new RequestControllerObserver() 
		{

			public void requestControllerDidReceiveResponse(final RequestController requestController) 
			{
				List<User> usersFound = ((UsersController) requestController).getUsers();
				// The queue is final because the add observer below captures it and polls it once
				// per finished request.
				final Queue<User> usersToAdd = new LinkedList<User>();
				final List<User> currentUserBuddies = Session.getCurrentSession().getUser().getBuddyUsers();
				
				for (final User user : usersFound) 
				{
					if (!currentUserBuddies.contains(user)) 
	                {
						usersToAdd.add(user);
					}
				}
				
				// If every user found is already a buddy, or nobody was found, the flow ends with
				// the address-book "nobody" message.
				if (usersToAdd.isEmpty()) 
				{
					dialogErrorMsg = DolphinPlayApplication.instance().getString(R.string.user_address_book_nobody);
					DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
					DolphinPlayApplication.instance().showDialog(DIALOG_ERROR);
				}
				else
				{
					RequestControllerObserver userAddControllerObserver = new RequestControllerObserver() 
					{
						// Runs after each add, whether it succeeded or failed, and sends the next
						// queued user through the same controller. Example: three new users give
						// one poll before the first add (two left), one after the first reply (one
						// left) and one after the second (none left). After the third reply the
						// queue is empty, so the progress dialog closes and the list is refreshed,
						// and a failure never stops the chain.
						private void gotResponse(final RequestController requestController) 
						{
							if (usersToAdd.isEmpty()) 
							{
								DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
								updateFriendsList();
							} 
							else 
							{
								final UserController userController = (UserController) requestController;
								userController.setUser(usersToAdd.poll());
								userController.addAsBuddy();
							}
						}

						@Override
						public void requestControllerDidReceiveResponse(final RequestController requestController) 
						{
							final UserController userController = (UserController) requestController;
							// The toast names the user currently set on the controller, which is
							// the one whose add just succeeded.
							Toast.makeText(DolphinPlayApplication.instance(), DolphinPlayApplication.instance().getString( R.string.user_added, userController.getUser().getDisplayName()), Toast.LENGTH_SHORT).show();
							gotResponse(requestController);
						}

						@Override
						public void requestControllerDidFail(final RequestController requestController, final Exception exception) 
						{
							gotResponse(requestController);
						}
					};

					final UserController userAddController = new UserController(userAddControllerObserver);
					userAddController.setUser(usersToAdd.poll());
					userAddController.addAsBuddy();
				}
			}

			@Override
			public void requestControllerDidFail(final RequestController requestController, final Exception exception) 
			{
				dialogErrorMsg = DolphinPlayApplication.instance().getString(R.string.user_address_book_error);
				DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
				DolphinPlayApplication.instance().showDialog(DIALOG_ERROR);
			}
		};

		// The progress dialog is shown before the search starts, and every outcome of the chain
		// dismisses it.
		DolphinPlayApplication.instance().showDialog(DIALOG_PROGRESS);
		final UsersController userAddressBookController = new UsersController(userAddressBookControllerObserver);
		userAddressBookController.searchByLocalAddressBook();
	}
	
	/**
	 * Searches Scoreloop for an exact login match and adds the first user returned as a buddy.
	 * Success shows a toast and refreshes the list, while a miss or a failure shows an error.
	 */
	protected void addFriendByName(final String scoreloopName) 
	{
		RequestControllerObserver usersObserver = new RequestControllerObserver() 
		{

			@Override
			public void requestControllerDidReceiveResponse(final RequestController requestController) {
				final UsersController usersController = (UsersController) requestController;
				final List<User> users = usersController.getUsers();
				if (users.isEmpty()) 
				{
					dialogErrorMsg = DolphinPlayApplication.instance().getString(R.string.user_add_not_found);
					DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
					DolphinPlayApplication.instance().showDialog(DIALOG_ERROR);
				}
				else 
				{
					RequestControllerObserver userObserver = new RequestControllerObserver() 
					{

						@Override
						public void requestControllerDidReceiveResponse(final RequestController requestController) 
						{
							final UserController userController = (UserController) requestController;
							Toast.makeText(DolphinPlayApplication.instance(), DolphinPlayApplication.instance().getString( R.string.user_added, userController.getUser().getDisplayName()), Toast.LENGTH_LONG).show();
							DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
							updateFriendsList();
						}

						@Override
						public void requestControllerDidFail(final RequestController requestController, final Exception exception) 
						{
							dialogErrorMsg = DolphinPlayApplication.instance().getString(R.string.user_add_error);
							DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
							DolphinPlayApplication.instance().showDialog(DIALOG_ERROR);
						}
				};

				final UserController userController = new UserController(userObserver);
				// Only the first match is used. With EXACT_MATCH set below, any extra matches are
				// ignored.
				userController.setUser(users.get(0));
				userController.addAsBuddy();
			}
		}

		@Override
		public void requestControllerDidFail(final RequestController requestController, final Exception exception) 
		{
			dialogErrorMsg = DolphinPlayApplication.instance().getString(R.string.user_add_error);
			DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
			DolphinPlayApplication.instance().showDialog(DIALOG_ERROR);
		}
	};

	DolphinPlayApplication.instance().showDialog(DIALOG_PROGRESS);
final UsersController usersController = new UsersController(usersObserver);
// Exact matching keeps partial names from adding some other player.
usersController.setSearchOperator(UsersController.LoginSearchOperator.EXACT_MATCH);
usersController.searchByLogin(scoreloopName);
}

	@Override
	public Dialog onCreateDialog(int id)
	{
		// An id that matches no case leaves this null, which is what gets returned.
		Dialog dialog = null;
		final Activity activity = DolphinPlayApplication.instance();
		switch (id) 
		{
			case DIALOG_PROGRESS: 
			{
				// ProgressDialog.show displays the dialog at once, before it is returned to the
				// caller.
				ProgressDialog progressDialog = ProgressDialog.show(activity , "", activity.getString(R.string.loading));
				// Stop only dismisses the dialog. The Scoreloop request that is running is not
				// cancelled, and its callbacks still fire.
				progressDialog.setButton("Stop", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						DolphinPlayApplication.instance().dismissDialog(DIALOG_PROGRESS);
					}
				});
				dialog = progressDialog;
				break;
			}
			
			case DIALOG_ERROR: 
			{
				dialog = new AlertDialog.Builder(activity)
				.setPositiveButton(R.string.too_bad, null).setMessage(dialogErrorMsg).create();
				break;
			}
			
			case DIALOG_ADD_METHOD: 
			{
				final CharSequence[] items = { activity.getString(R.string.from_address_book), activity.getString(R.string.by_scoreloop_username) };
				dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.add_friend)
				.setItems(items, new DialogInterface.OnClickListener() 
				{ 
	    			public void onClick(DialogInterface dialog, int item) 
	    			{
	    				// Item 0 is the address book and item 1 is the username search, in the
	    				// same order as the items array.
	    				if (item == 0) 
	    				{
	        				addFriendsFromAddressBook();  
	    				} 
	    				else if (item == 1) 
	    				{
	    					activity.dismissDialog(DIALOG_ADD_METHOD);
	    					activity.showDialog(DIALOG_ADD_BY_USERNAME);
	    				}
	    			}
				}).create();
				break;
			}
			
			case DIALOG_ADD_BY_USERNAME: 
			{
				// A new EditText is made each time this dialog is built. The OK handler reads it
				// and passes the text on as typed, which can be empty.
				final EditText editTextUsername = new EditText(activity);

				dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.add_friend)
				.setMessage(R.string.enter_scoreloop_username)
				.setView(editTextUsername)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
				{
	    			public void onClick(DialogInterface dialog, int item) 
	    			{
	    				addFriendByName(editTextUsername.getText().toString());
	    			}
				}).create();
				break;
			}
		}
		
		return dialog;
	}
	
    @Override
	public void onBackPressed() 
	{
    	// Clears the handler before finishing, so that later dialog ids are no longer sent to this
    	// closed screen.
    	DolphinPlayApplication.instance().setDialogHandler(null);
		super.onBackPressed();
	}

	/********************************* END Friends & Dialog Methods **********************************/

	
	private class RequestBuddiesControllerObserver implements RequestControllerObserver
	{
		
		public void requestControllerDidFail(RequestController rc, Exception e)
		{
			// On failure only a log line is written, and the list shown before stays as it was.
			Log.d("scoreloop","RequestBuddiesControllerObserver requestControllerDidFail");
		}
		
		public void requestControllerDidReceiveResponse(RequestController rc)
		{
			Log.d("scoreloop","RequestBuddiesControllerObserver requestControllerDidReceiveResponse");
			// A new adapter is built for each response instead of updating the old one, which also
			// rebinds this screen as the click listener for the cells.
			mFriendsList = SocialManager.instance().getBuddies();
			FriendsCellAdapter friendsCell =  new FriendsCellAdapter(mContext, mFriendsList, ScoreloopFriends.this);
			mFrindsListLstvw.setAdapter(friendsCell);
		}
	}	
}
