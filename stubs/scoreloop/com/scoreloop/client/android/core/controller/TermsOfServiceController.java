// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.TermsOfServiceController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Registry;

public class TermsOfServiceController
{
	private final TermsOfServiceControllerObserver mObserver;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer)
	{
		mObserver = observer;
	}

	/** The terms count as accepted once queried. */
	public void query(Activity activity)
	{
		Registry.acceptTerms();
		new Handler(Looper.getMainLooper()).post(() -> mObserver.termsOfServiceControllerDidFinish(this, Boolean.TRUE));
	}
}
