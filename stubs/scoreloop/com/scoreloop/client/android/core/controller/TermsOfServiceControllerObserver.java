// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver
{
	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);
}
