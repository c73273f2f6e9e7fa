/*
 * Stand-in for the W3i offer-wall SDK (com.w3i.offerwall.W3iPublisher). There is no offer service
 * here: no offers to show and no currency to redeem. Answers arrive on the main looper.
 */
package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.w3i.offerwall.business.Balance;

import java.util.ArrayList;

public class W3iPublisher {
    private static final String TAG = "W3iPublisher";

    private final ApplicationInputs mInputs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public W3iPublisher(Context context, ApplicationInputs inputs) {
        mInputs = inputs;
    }

    public void showOfferWall() {
        Log.i(TAG, "no offers for " + mInputs.mApplicationName);
    }

    public void showFeaturedOffer(Activity activity) {
        Log.i(TAG, "no featured offer for " + mInputs.mApplicationName);
    }

    public void redeemCurrency(Activity activity, final W3iCurrencyListener listener) {
        Log.i(TAG, "nothing to redeem for " + mInputs.mApplicationName);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onRedeem(new ArrayList<Balance>());
            }
        });
    }
}
