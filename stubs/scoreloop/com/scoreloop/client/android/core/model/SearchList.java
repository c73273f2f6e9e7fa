// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.SearchList (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

public class SearchList
{
	private static final SearchList GLOBAL = new SearchList();
	static final SearchList BUDDIES = new SearchList();

	public static SearchList getGlobalScoreSearchList()
	{
		return GLOBAL;
	}

	public static SearchList getBuddiesScoreSearchList()
	{
		return BUDDIES;
	}
}
