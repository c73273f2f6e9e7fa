/*
 * Wraps the Scoreloop social service for the app as a lazily built singleton: once setContext has
 * supplied a Context, the first instance() call initialises the client, captures the session user
 * and starts a buddy-list load. Score, user, buddy and leaderboard requests each build a Scoreloop
 * controller and run its network call on the UI thread or the WindowHelper handler, with results
 * arriving through observer callbacks. Visiting a friend goes requestUserContext, then
 * RequestFriendContextObserver decoding the friend's stored save data to a file and asking the
 * guest controller for host visits, then operationSuccess switching into friend-tank mode.
 * uploadContext goes the other way, submitting the score and the Base64 of the local save database
 * as this user's context.
 */
package com.caltania.social;

import android.content.Context;
import android.util.Log;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.AnalyticsHelper;
import com.caltania.helpers.FileManager;
import com.caltania.inappbilling.util.Base64;
import com.caltania.inappbilling.util.Base64DecoderException;
import com.caltania.inappbilling.util.FileReader;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Persistance;
import com.caltania.transaction.Feedback;
import com.caltania.transaction.Transaction;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UsersController;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SocialManager implements Feedback {
	
	private final int SEARCH_USERS_NUMBER = 1;
	/**
	 * Built on the first instance() call; if mContext is still null then, the user and guest
	 * fields stay null for good, since the instance is never rebuilt.
	 */
	private static SocialManager instance;
	/**
	 * Session user captured at construction; sendUsername, requestBuddies and getBuddies act on
	 * this object, while getUsername, isBuddy and reloadBuddies read the session user afresh.
	 */
	private User mCurrentUser;
	private UsersController mUsers;
	private ScoreController mUserScoreController;
	/**
	 * Shared by requestSLLeaderboard and both getters, so later pages load on the same controller
	 * until a first-page request replaces it.
	 */
	private ScoresController mScoresController;
	/**
	 * Set to true only by RequestUserDataControllerObserver after a user load made with the
	 * default observer.
	 */
	private boolean mIsUserDataValid = false;
	private String mUsername;
	/**
	 * Replaced by each requestUser and sendUsername call; the default user-load observer reads the
	 * user from whichever controller is stored here when its response arrives.
	 */
	private UserController mUserController;
	private boolean mIsBuddiesRequested = false;
	/**
	 * Static so setContext can run before the singleton exists; the constructor reads it.
	 */
	private static Context mContext;
	private static final String gameSecret = "YOUR_SCORELOOP_GAME_SECRET";
	private SocialGuests mGuestsController;
	/**
	 * Page size for leaderboard requests, so a first-page request covers ranks 1 to 10.
	 */
	public final static int MAX_LEADERBOARD_ELEMENTS = 10;	
	/**
	 * True while a friend's tank is shown; setIsFriendTank keeps it in step with the return-home
	 * button.
	 */
	private boolean isFriendTank = false;
	/**
	 * Created on the first uploadContext call and reused by every later one.
	 */
	private Timer mTimerToUploadContext; 
	/**
	 * Friend whose context is loaded; getFriendName and getHostUserId dereference it, so they need
	 * requestUserContext or setUserToLoad to have run first.
	 */
	private User mUserToLoad;
	/**
	 * Map key for the Base64 save data, used both when uploading this user's context and when
	 * reading a friend's.
	 */
	private static final String KEY_FRIEND_USER_CONTEXT = "aa";
	/**
	 * Built once by reloadBuddies and reused, so its observer's failure count carries across
	 * calls.
	 */
	private UserController mBuddyLoadController;
	
	/**
	 * Private so instance() is the only way in; with no Context it skips Client.init and leaves
	 * mCurrentUser, mUsername and mGuestsController null.
	 */
	private SocialManager()
	{
		if (mContext != null)
		{
			Client.init(mContext, gameSecret, null);
			mCurrentUser = Session.getCurrentSession().getUser();
			mUsername = mCurrentUser.getDisplayName();
			mGuestsController = new SocialGuests();
			// Starts a buddy load at once so buddy checks have data soon after startup.
			reloadBuddies();
		}
	}
	
	/**
	 * Queries the terms of service with the application as context; the dialogue opens only if the
	 * status read from the session afterwards is ACCEPTED, whatever the accepted flag passed to
	 * the callback says.
	 */
	private void showTOS()
	{	
		TermsOfServiceControllerObserver observer = new TermsOfServiceControllerObserver() {
			public void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted) 
			{
				TermsOfService.Status termsStatus = Session.getCurrentSession().getUsersTermsOfService().getStatus();
				if (termsStatus == TermsOfService.Status.ACCEPTED)
					WindowHelper.instance().showSocialDialogue();
			}
		};
	
		TermsOfServiceController controller = new TermsOfServiceController(observer);
		controller.query(DolphinPlayApplication.instance());
	}

	/**
	 * Opens the social dialogue directly when terms are already accepted, otherwise goes through
	 * showTOS first.
	 */
	public void checkTOSStatus() {
		TermsOfService.Status termsStatus = Session.getCurrentSession().getUsersTermsOfService().getStatus();
		
		if (termsStatus == TermsOfService.Status.ACCEPTED)
		{
			WindowHelper.instance().showSocialDialogue();
		}
		else
			showTOS();	
	}
	
	/**
	 * Creation is lazy and unsynchronised; the first call decides whether the instance is
	 * initialised, so setContext must come before it.
	 */
	public static SocialManager instance()
	{
		if (instance == null)
			instance = new SocialManager();
		
		return instance;
	}
	
	/**
	 * Always true, so every isScoreLoopEnabled branch in this class runs.
	 */
	public static boolean isScoreLoopEnabled()
	{
		return true;
	}
	
	public static void setContext(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Records a visit only while a friend's tank is shown; the int casts truncate toward zero,
	 * e.g. a reward of 2.9 becomes 2 and a bonus of -1.5 becomes -1.
	 */
	public void addGuest(SocialGuests.EGuestAction type, float reward, float scoreBonus)
	{
		if (this.isFriendTank())
		{
			mGuestsController.addMyVisit(type, (int)reward, (int) scoreBonus);
			AnalyticsHelper.logEvent ( AnalyticsHelper.EEventType.e_visit_friend, type ) ;	
		}
	}
	
	public Boolean isFriendTank()
	{
		return isFriendTank;
	}
	
	public String getFriendName()
	{
		return mUserToLoad.getDisplayName();
	}
	
	/**
	 * Stores the friend before the load starts, because RequestFriendContextObserver reads
	 * mUserToLoad's context when the response arrives; the load itself runs on the UI thread.
	 */
	public void requestUserContext(User user)
	{
		RequestFriendContextObserver observer = new RequestFriendContextObserver();
		
		mUserToLoad = user;
		final UserController currentUserController = new UserController(observer);
		currentUserController.setUser(user);
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	currentUserController.loadUserContext();
            }
        });
	}	
	
	/**
	 * Schedules one upload a second later on the Timer's background thread; that task submits the
	 * score, reads and Base64-encodes the save database, then posts the context submission back to
	 * the UI thread.
	 */
	void uploadContext()
	{
		if (mTimerToUploadContext != null)
		{
			// Reuses the existing timer; purge only clears cancelled tasks from its queue, so an
			// upload scheduled by an earlier call stays scheduled.
			mTimerToUploadContext.purge();
		}
		else
		{
			mTimerToUploadContext = new Timer();
		}
		mTimerToUploadContext.schedule(new TimerTask(){
																
		    public void run() {
				SocialManager.instance().sendScore(GameState.instance().getScore(), null);
				HashMap<String, Object> userContext = new HashMap<String, Object>();
				try
				{
					byte[] bytes  = FileReader.readFile(FileManager.instance().normalizeFileNameWithDatabases("save.s3db"));
					String stringResult = Base64.encode(bytes);					
					userContext.put(KEY_FRIEND_USER_CONTEXT, stringResult);
				} catch (Exception exc)
				{
					Log.d("scoreloop", "ScoreloopFriends " + exc.toString());
				}
				
				final UserController currentUserController = new UserController(new RequestControllerObserver() {
		    		
					public void  requestControllerDidReceiveResponse(RequestController aRequestController) {
						Log.d("scoreloop" , "Uploaded user contex");
					}
					
			    	public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
			    		Log.d("scoreloop" , "Failed to upload user contex");
			    	}
				}
				);
				// Attaches the map built above as the user's context before the submit below.
				currentUserController.getUser().setContext(userContext);
				
				DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
				{
		            public void run() 
		            {
		            	currentUserController.submitUserContext();
		            }
		        });
				
	    		}
	    	} ,1000);// 1000 milliseconds = 1 second
	}
	
	/**
	 * Public entry for uploadContext, with the same one-second delay.
	 */
	public void saveMyContext()
	{
		uploadContext();
	}
	
	/**
	 * Handles a friend's loaded context: an empty map means no save was uploaded and a message box
	 * says so; otherwise the save bytes are decoded, written through FileReader, and host visits
	 * are read for the friend's identifier.
	 */
	private class RequestFriendContextObserver implements RequestControllerObserver {
		
	    public void  requestControllerDidReceiveResponse(RequestController aRequestController) {
			// Closes the current window first, whichever branch follows.
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			
	    	Log.d("scoreloop" , "requestControllerDidReceiveResponse");
	        
	    	HashMap<String , Object> context = (HashMap<String , Object >)mUserToLoad.getContext();
	    	
	    	if (context.isEmpty())
	    	{
	    		// Posted to the WindowHelper handler so the modal box is shown from that handler's
	    		// thread, not the callback's.
	    		WindowHelper.instance().getHandler().post(new Runnable()
	    		{
					@Override
					public void run() 
					{
						
						WindowHelper.instance().getOkMessageBox("Your friend doesn't play Dolphin Play yet" , true).showModal();
					}
	    		});
	    	}
	    	else  
	    	{
	    		Log.d("scoreloop" , "Hash " + context.toString());
	    		
	    		Object state = context.get(KEY_FRIEND_USER_CONTEXT);
	    		
	    		Log.d("scoreloop" , "state " + state.toString());
	    		
	    		try 
	    		{
					byte[] result = Base64.decode((String) state);
					
					String resultString = new String(result);
					
					Log.d("scoreloop" , resultString);
					Log.d("scoreloop" , "result " + result.toString());
					FileReader.writeToFile(result);
					
					Log.d("scoreloop" , "file exists " + FileReader.fileExists(mContext));
				
					// Registers this manager as the guest controller's Feedback, whose
					// operationSuccess below enters friend-tank mode.
					mGuestsController.setFeedbackObject(SocialManager.this);
					mGuestsController.readHostVisits(mUserToLoad.getIdentifier());
					
				}
	    		catch (Base64DecoderException e) 
				{
					// A malformed Base64 string only prints the stack trace; no message reaches
					// the user.
					e.printStackTrace();
				}
	    	}
	    }
	    	
    	public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
    		Log.d("scoreloop" , "requestControllerDidFail     " + anException.toString());
    	}
	}
	
	/**
	 * Wraps the value in a Score with a one-entry context map, widening the float to double, e.g.
	 * 12.5f becomes 12.5; a null observer gets a StubControllerObserver that only logs.
	 */
	public void sendScore(float scoreValue , RequestControllerObserver observer)
	{
		Map<String, Object> scoreContext = new HashMap<String, Object>();
		scoreContext.put("stubKey", new Object());
		final Score score = new Score(Double.valueOf(scoreValue), scoreContext);
		
		
		// Each call submits through its own controller, whichever call sets the field last.
		final ScoreController scoreController;
		if(observer == null)
		{
			 SocialManager.StubControllerObserver stubObserver = new SocialManager.StubControllerObserver();
			 scoreController = new ScoreController(stubObserver);
		}
		else			
			scoreController = new ScoreController(observer);
		mUserScoreController = scoreController;
		

		// Submission runs on the UI thread, so the method returns before any result.
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	scoreController.submitScore(score);
            }
        });
	}
	
	/**
	 * isFirst builds a fresh controller with this observer and loads from rank 1; otherwise the
	 * existing controller's next range is loaded if one exists, and the observer is used only when
	 * no controller exists yet. isGlobal picks the global or buddies search list on every call.
	 */
	public void requestSLLeaderboard(RequestControllerObserver observer , final boolean isFirst , final boolean isGlobal)
	{
		if(mScoresController == null || isFirst)
			mScoresController = new ScoresController(observer);
		if(isGlobal)
			mScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		else
			mScoresController.setSearchList(SearchList.getBuddiesScoreSearchList());
			
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
        		if(isFirst)
        		{
        			// With MAX_LEADERBOARD_ELEMENTS at 10, the first page is ranks 1 to 10 and
        			// each next-range call asks for the following page.
        			mScoresController.setRangeLength(MAX_LEADERBOARD_ELEMENTS);
        			mScoresController.loadRangeAtRank(1);        		
        		}
        		else 
        		{
        			Log.d("scoreloop" , "loadNextRange called");
        			if (mScoresController.hasNextRange())
        				mScoresController.loadNextRange();
        		}
            }
        });
	}
	
	/**
	 * With no earlier request, a controller with a logging observer is created, so callers get an
	 * iterator over its score list instead of a null controller.
	 */
	public ListIterator<Score> getSLLeaderboardIterator()
	{
		if(mScoresController != null)
        {
			return mScoresController.getScores().listIterator();
        }
		else //for correct handle when request is not done 
		{
			StubControllerObserver newObserver = new StubControllerObserver();
			mScoresController = new ScoresController(newObserver);
			
			return mScoresController.getScores().listIterator();
		}
	}
	
	/**
	 * Same fallback as the iterator variant; the controller's score list is returned cast to
	 * ArrayList.
	 */
	public ArrayList<Score> getSLLeaderboard()
	{
		if(mScoresController != null)
        {
			return (ArrayList<Score>) mScoresController.getScores();
        }
		else //for correct handle when request is not done 
		{
			StubControllerObserver newObserver = new StubControllerObserver();
			mScoresController = new ScoresController(newObserver);
			
			return (ArrayList<Score>) mScoresController.getScores();
		}
	}
	

	
	/**
	 * A null observer selects RequestUserDataControllerObserver, which marks user data valid,
	 * stores the identifier in GameState and retries on failure; a caller's own observer gets none
	 * of that.
	 */
	public void requestUser(RequestControllerObserver observer)
	{		
		if(observer == null)
		{
			 SocialManager.RequestUserDataControllerObserver newObserver = new SocialManager.RequestUserDataControllerObserver();
			 mUserController = new UserController(newObserver);
		}
		else			
			mUserController = new UserController(observer);
       
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	mUserController.loadUser();
            } 
		});
	}
	
	
	/**
	 * Reads the display name from the session on each call and caches it in mUsername.
	 */
	public String getUsername()
 {
		mUsername = Session.getCurrentSession().getUser().getDisplayName();
		return mUsername;
	}
	
	public boolean isUserDataValid()
	{
		return mIsUserDataValid;
	}
	
	/**
	 * Ignores null or empty names; otherwise sets the login on the captured user and submits it on
	 * the UI thread with a logging-only observer, so failures are only logged.
	 */
	public void sendUsername(String username)
	{
		if(username == null || username.length() <= 0)
			return;
		
		StubControllerObserver sendUsernameObserver = new StubControllerObserver();
		mUsername = username;
		mCurrentUser.setLogin(mUsername);
		mUserController = new UserController(sendUsernameObserver);
		mUserController.setUser(mCurrentUser);
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	mUserController.submitUser();
            }
        });
	}
	
	/**
	 * The controller is created inside the UI-thread task, and results reach only the given
	 * observer.
	 */
	public void requestBuddies(final RequestControllerObserver observer)
	{

		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
        		UserController userController = new UserController(observer);
        		userController.setUser(mCurrentUser);
        		userController.loadBuddies();
            }
        });
		
	}
	
	/**
	 * Reads the buddy list held by mCurrentUser, cast to ArrayList.
	 */
	public ArrayList<User> getBuddies()
	{
		return (ArrayList<User>) mCurrentUser.getBuddyUsers();
	}

	public boolean isBuddiesRequested() {
		return mIsBuddiesRequested;
	}
	
	/**
	 * Adds the user as a buddy from the WindowHelper handler; success reloads the buddy list so
	 * isBuddy and the buddy screen catch up, while failure does nothing.
	 */
	public void  addBuddie(final User user)
	{
		final UserController currentController = new UserController(new RequestControllerObserver() 
		{
			@Override
			public void requestControllerDidReceiveResponse(RequestController aRequestController) 
			{
					SocialManager.this.reloadBuddies();
			}
	
			@Override
			public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
			{
				
			}
		});
		
		WindowHelper.instance().getHandler().post(new Runnable()
		{
			@Override
			public void run() 
			{
				currentController.setUser(user);
				currentController.addAsBuddy();
			}
		});
	}
		
	/**
	 * GameState holds the id stored there by RequestUserDataControllerObserver after a user load.
	 */
	public String getSessionUserId()
	{
		return GameState.instance().getSocialUserId();
	}
	
	public String getHostUserId()
	{
		return mUserToLoad.getIdentifier();
	}
	
	/**
	 * Posted to the handler, so the feedback object changes when that runnable runs, not when this
	 * method returns.
	 */
	public void setVisitorsCallback(final Feedback feedback)
	{
		WindowHelper.instance().getHandler().post(new Runnable() 
		{
            public void run() 
            {
            	if(isScoreLoopEnabled())
            	{
	        		mGuestsController.setFeedbackObject(feedback);
            	}
            }
        });
	}
	
	public List<SocialGuests.GuestEntry> getVisitors()
	{
		return (isScoreLoopEnabled())?mGuestsController.getVisitors():null;
	}
	
	/**
	 * Returns true once a read is posted, which needs a non-empty social user id from an earlier
	 * user load; false means nothing was requested, and true says nothing about whether the read
	 * succeeds.
	 */
	public boolean readMyVisitors()
	{
		boolean res = false;
		if(GameState.instance().getSocialUserId() != null && GameState.instance().getSocialUserId().length()>0)
		{
			WindowHelper.instance().getHandler().post(new Runnable() 
			{
	            public void run() 
	            {
	            	if(isScoreLoopEnabled())
	            		mGuestsController.readVisits();
	            }
	        });
			
			res = true;
		}

		return res;
	}

	
	public void setUserToLoad(User user)
	{
		mUserToLoad = user;
	}
	
	public User getUserToLoad()
	{
		return mUserToLoad;
	}
	
	/**
	 * Reloads the player's own saved state, queues a tank-list rebuild and leaves friend mode, the
	 * reverse of operationSuccess.
	 */
	public void returnToHome()
	{
		Persistance.instance().load();
		WindowHelper.instance().addDefferedEvent(WindowHelper.DefferedEventType.RECREATE_TANKSLIST);
		setIsFriendTank(false);
	}
	
	/**
	 * The return-home button is shown or hidden before the flag is stored, keeping both in step.
	 */
	public void setIsFriendTank(boolean val)
	{
		if (val == true)
		{
			Scene.instance().showReturnToHomeButton();
		}
		else
		{
			Scene.instance().hideReturnToHomeButton();
		}
		isFriendTank = val;
	}
	
	/**
	 * Removes the buddy on the UI thread and reloads the buddy list on success; failure does
	 * nothing.
	 */
	public void removeBuddy(User user)
	{
		
		final UserController userController = new UserController(new RequestControllerObserver(){

			@Override
			public void requestControllerDidFail(RequestController aRequestController,
					Exception anException) {
				
			}

			@Override
			public void requestControllerDidReceiveResponse(
					RequestController aRequestController) {
				
				instance().reloadBuddies();
			}
		});
		userController.setUser(user);
		DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
		{
            public void run() 
            {
        		userController.removeAsBuddy();
            }
        });
		
	}
	
	/**
	 * Delegates to the guest controller for the given date and tank, like the three getters below.
	 */
	public int getScoreAcquired(Date date , long tank_id)
	{
		return mGuestsController.getScoreAcquired(date , tank_id);
	}
	
	public int getCoinsAcquired(Date date , long tank_id)
	{
		
		return mGuestsController.getCoinsAcquired(date, tank_id);
	}

	public Date getLatestTankCleanTime(long tank_id)
	{
		return mGuestsController.getLatestTankCleanTime(tank_id);
	}
	
	public Date getLatestTankFishFedTime(long tank_id)
	{
		return mGuestsController.getLatestTankFishFedTime(tank_id);
	}
	
	/**
	 * Gives this player's own visitors at home and the host's visitors while a friend's tank is
	 * shown.
	 */
	public List<SocialGuests.GuestEntry> getGuests()
	{	
		return (!isFriendTank().booleanValue())?mGuestsController.getVisitors():mGuestsController.getHostVisitors() ;
	}
	
	//------------------
	// Transaction Feedback
	//-----------------		
	@Override
	public void operationSuccess(Transaction t) 
	{
		// Runs when the guest controller reports success after a friend's save is decoded: friend
		// mode comes first, then the friend's persisted data is loaded, a tank-list rebuild is
		// queued and guest actions are applied to tank state.
		setIsFriendTank(true);
		//set settings to persistance object
		Persistance.instance().loadFriend();
		WindowHelper.instance().addDefferedEvent(WindowHelper.DefferedEventType.RECREATE_TANKSLIST);
		
		Scene.instance().updateTanksStateByGuestsAction();
	}

	/**
	 * Errors are ignored, so the view stays in whatever mode it was in.
	 */
	@Override
	public void operationError(Transaction t, String error) 
	{
		
	}

	/**
	 * Delegates removal of stored visits to the guest controller.
	 */
	public void cleanVisitors()
	{
		mGuestsController.removeVisits();
	}
	
	/**
	 * Default observer for requestUser; success marks user data valid and stores the user's
	 * identifier in GameState.
	 */
	private class RequestUserDataControllerObserver implements RequestControllerObserver
	{
		
		public void requestControllerDidReceiveResponse(RequestController aRequestController)
		{		
			mIsUserDataValid = true;			
			// Reads the user from mUserController, the controller most recently stored by
			// requestUser or sendUsername.
			GameState.instance().setSocialUserId(mUserController.getUser().getIdentifier());
		}

		public void requestControllerDidFail(RequestController aRequestController, Exception anException)
		{
			Log.d("scoreloop", "Failed to load user");
			
			// tried again after a pause, not at once
			WindowHelper.instance().getHandler().postDelayed(new Runnable() 
			{
				public void run() 
				{
					// Passing null reuses this observer, so failures keep retrying every ten
					// seconds until a load succeeds.
					SocialManager.instance().requestUser(null);
				}
			}, 10000);
		}
	}
	
	/**
	 * Logs both outcomes and nothing else; used where a caller passes no observer or the result is
	 * not needed.
	 */
	private class StubControllerObserver implements RequestControllerObserver
	{
		
		public void requestControllerDidReceiveResponse(RequestController aRequestController)
		{
			Log.d("StubControllerObserver", "requestControllerDidReceiveResponse");
		}

		public void requestControllerDidFail(RequestController aRequestController, Exception anException)
		{
			Log.d("StubControllerObserver", "requestControllerDidFail");
		}
	}
	
	private class AddBuddieControllerObserver implements RequestControllerObserver
	{

		@Override
		public void requestControllerDidFail(RequestController aRequestController, Exception anException)
		{
			Log.d("AddBuddieControllerObserver", "requestControllerDidFail");
		}

		@Override
		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
		{
			Log.d("AddBuddyControllerObserver", "requestControllerDidReceiveResponse");
			
			int numberOfGuys;
			final UserController user = new UserController( new StubControllerObserver());
			numberOfGuys = mUsers.getUsers().size();
			Log.d("AddBuddyControllerObserver", "numberOfGuys " + numberOfGuys);
			final User buddyUser;
			for(int i=0 ; i<numberOfGuys ; i++)
			{
				Log.d("AddBuddieControllerObserver", i + mUsers.getUsers().get(i).getDisplayName());
			}
			
			buddyUser = mUsers.getUsers().get(0);
			if (buddyUser != null)
			{
				DolphinPlayApplication.instance().getActivity().runOnUiThread(new Runnable() 
				{
		            public void run() 
		            {
		        			user.setUser(buddyUser);
		        			user.addAsBuddy();
		            }
		        });
			}
		}
		
	}



	/**
	 * Loads the session user's buddies through one long-lived controller; on success the buddy
	 * screen, if showing, refreshes its add/remove button.
	 */
	public void reloadBuddies()
	{
	
		if (mBuddyLoadController == null )
		{
			
			mBuddyLoadController = new UserController(new RequestControllerObserver() {
				// loads failed in a row: two are tried again at once, then the next reloadBuddies
				// call starts anew
				int count = 0;
				
				@Override
				public void requestControllerDidReceiveResponse(
						RequestController aRequestController) 
				{
					count = 0;
					if (WindowHelper.instance().mCurrentScreen instanceof ScoreloopBuddy)
					{
						((ScoreloopBuddy) WindowHelper.instance().mCurrentScreen).updateAddRemoveButton();
					}
				}
				
				@Override
				public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
				{
					// E.g. the first and second failures set count to 1 and 2 and retry; the third
					// gives nextCount 3, so count resets to 0 and no retry follows.
					int nextCount = count + 1;
					if (nextCount < 3)
					{
						count = nextCount;
						instance.reloadBuddies();
					}
					else
						count = 0;
				}
			});
		
		}
		WindowHelper.instance().getHandler().post(new Runnable()
		{
			@Override
			public void run() 
			{
				// The user is set inside the posted task, so each run picks up the session user as
				// it is at that moment.
				mBuddyLoadController.setUser(Session.getCurrentSession().getUser());
				mBuddyLoadController.loadBuddies();
			}
		});
	}
	
	/**
	 * Compares identifiers case-insensitively against the session user's buddy list; an empty list
	 * gives false.
	 */
	public boolean isBuddy( User userToCheck)
	{
		User user = Session.getCurrentSession().getUser();
		List<User> buddies = user.getBuddyUsers();
		
		for (User buddy : buddies)
		{
				if (buddy.getIdentifier().compareToIgnoreCase(userToCheck.getIdentifier()) == 0)
				{
					return true;
				}
		}
		return false;
	}
}
