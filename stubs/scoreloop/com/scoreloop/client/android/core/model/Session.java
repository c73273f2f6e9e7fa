// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.Session (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

public class Session
{
	static volatile Session sCurrent;
	private final User mUser;
	final TermsOfService mTerms = new TermsOfService();

	Session(User user)
	{
		mUser = user;
	}

	public static Session getCurrentSession()
	{
		return sCurrent;
	}

	public User getUser()
	{
		return mUser;
	}

	public TermsOfService getUsersTermsOfService()
	{
		return mTerms;
	}
}
