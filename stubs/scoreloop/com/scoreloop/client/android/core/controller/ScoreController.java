// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.ScoreController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Registry;
import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController
{
	public ScoreController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Keeps the result as the session player's score (one per player, the latest). */
	public void submitScore(final Score score)
	{
		answer(() -> Registry.submitScore(score));
	}
}
