// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.UserController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Registry;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Requests are answered from the in-process Registry, not a network server; the buddy calls take
 * only the setUser user, without the session fallback.
 */
public class UserController extends RequestController
{
	private User mUser;

	public UserController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void setUser(User user)
	{
		mUser = user;
	}

	/** The user set last, or the session user. */
	public User getUser()
	{
		return mUser != null ? mUser : Session.getCurrentSession().getUser();
	}

	public void loadUser()
	{
		final User user = getUser();
		answer(() -> Registry.loadUser(user));
	}

	public void submitUser()
	{
		final User user = getUser();
		answer(() -> Registry.submitUser(user));
	}

	public void loadBuddies()
	{
		final User user = getUser();
		answer(() -> Registry.loadBuddies(user));
	}

	public void addAsBuddy()
	{
		final User user = mUser;
		answer(() -> Registry.setBuddy(user, true));
	}

	public void removeAsBuddy()
	{
		final User user = mUser;
		answer(() -> Registry.setBuddy(user, false));
	}

	public void loadUserContext()
	{
		final User user = getUser();
		answer(() -> Registry.loadContext(user));
	}

	public void submitUserContext()
	{
		final User user = getUser();
		answer(() -> Registry.submitContext(user));
	}
}
