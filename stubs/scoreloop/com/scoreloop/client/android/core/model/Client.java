// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.Client (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

import android.content.Context;

import java.util.Map;

public class Client
{
	public static void init(Context context, String gameSecret, Object observer)
	{
		Registry.start(context);
	}

	/**
	 * For a test or a try: registers a player with this login as if it had played on another
	 * device, with its latest score (or null) and its user context (or null, e.g. {"aa": Base64
	 * text of a save.s3db}). Returns a User for that player. Nothing in the game calls this.
	 */
	public static User signIn(String login, Double score, Map<String, Object> context)
	{
		return Registry.register(login, score, context);
	}
}
