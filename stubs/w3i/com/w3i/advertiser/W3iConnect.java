/*
 * Stand-in for the W3i advertiser SDK (com.w3i.advertiser.W3iConnect). There is no ad service to
 * report the app's run to, so appWasRun answers FALSE (not reported), on the main looper.
 */
package com.w3i.advertiser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class W3iConnect {
    private final W3iAdvertiser mAdvertiser;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public W3iConnect(Activity activity, boolean flag, W3iAdvertiser advertiser) {
        mAdvertiser = advertiser;
    }

    public void appWasRun(int appId) {
        mHandler.post(new Runnable() {
            public void run() {
                mAdvertiser.onActionComplete(Boolean.FALSE);
            }
        });
    }
}
