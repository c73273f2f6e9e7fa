// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.RequestController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestController
{
	private final RequestControllerObserver mObserver;

	RequestController(RequestControllerObserver observer)
	{
		mObserver = observer;
	}

	/** Runs the request on the main looper, then tells the observer how it went. */
	void answer(final Runnable request)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			try
			{
				request.run();
			}
			catch (RuntimeException e)
			{
				mObserver.requestControllerDidFail(this, e);
				return;
			}
			mObserver.requestControllerDidReceiveResponse(this);
		});
	}
}
