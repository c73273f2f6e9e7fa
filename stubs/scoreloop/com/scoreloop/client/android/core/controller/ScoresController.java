// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.ScoresController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Registry;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController
{
	private SearchList mSearchList = SearchList.getGlobalScoreSearchList();
	private int mRangeLength = 10;
	/** Index of the first rank of the range asked for last, -1 before any. */
	private int mStart = -1;
	private List<Score> mScores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void setSearchList(SearchList searchList)
	{
		mSearchList = searchList;
	}

	public void setRangeLength(int length)
	{
		mRangeLength = length;
	}

	public void loadRangeAtRank(int rank)
	{
		load(rank - 1);
	}

	public boolean hasNextRange()
	{
		return mStart >= 0 && Registry.countScores(mSearchList) > mStart + mRangeLength;
	}

	public void loadNextRange()
	{
		load(mStart + mRangeLength);
	}

	/** Only the range loaded last. */
	public List<Score> getScores()
	{
		return mScores;
	}

	private void load(final int start)
	{
		final SearchList list = mSearchList;
		final int length = mRangeLength;
		mStart = start;
		answer(() -> mScores = Registry.loadScores(list, start, length));
	}
}
