// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.Score (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score
{
	private final Double mResult;
	Integer mRank;
	User mUser;

	public Score(Double result, Map<String, Object> context)
	{
		mResult = result;
	}

	public Integer getRank()
	{
		return mRank;
	}

	public User getUser()
	{
		return mUser;
	}

	public Double getResult()
	{
		return mResult;
	}
}
