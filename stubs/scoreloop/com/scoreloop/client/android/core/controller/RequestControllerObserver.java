// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.RequestControllerObserver (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver
{
	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);
}
