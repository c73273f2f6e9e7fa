// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.model.TermsOfService (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.model;

public class TermsOfService
{
	public enum Status { PENDING, ACCEPTED }

	volatile Status mStatus = Status.PENDING;

	public Status getStatus()
	{
		return mStatus;
	}
}
