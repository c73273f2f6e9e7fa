// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.User (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User
{
	private final String mIdentifier;
	String mLogin;
	HashMap<String, Object> mContext;
	ArrayList<User> mBuddies = new ArrayList<User>();
	Date mLastActiveAt;

	User(String identifier)
	{
		mIdentifier = identifier;
	}

	/**
	 * The login, or the literal "unknown" (the same interned String the profile windows compare
	 * with ==) while no login is set.
	 */
	public String getDisplayName()
	{
		return mLogin != null ? mLogin : "unknown";
	}

	public String getIdentifier()
	{
		return mIdentifier;
	}

	public void setLogin(String login)
	{
		mLogin = login;
	}

	public Map<String, Object> getContext()
	{
		return mContext;
	}

	public void setContext(Map<String, Object> context)
	{
		mContext = context != null ? new HashMap<String, Object>(context) : null;
	}

	public List<User> getBuddyUsers()
	{
		return mBuddies;
	}

	public Date getLastActiveAt()
	{
		return mLastActiveAt;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof User && mIdentifier.equals(((User) o).mIdentifier);
	}

	@Override
	public int hashCode()
	{
		return mIdentifier.hashCode();
	}

	/** "[User name=" (11 characters), the display name, "]". */
	@Override
	public String toString()
	{
		return "[User name=" + getDisplayName() + "]";
	}
}
