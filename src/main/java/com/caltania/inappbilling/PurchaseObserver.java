/*
 * Abstract receiver of billing answers that a subclass fills in; ResponseHandler posts each answer
 * to the handler kept here. The activity argument is not stored.
 */
package com.caltania.inappbilling;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers. While registered with ResponseHandler, every callback runs on the
 * given handler's thread.
 */
public abstract class PurchaseObserver {
    /**
     * Package-private so that ResponseHandler can post to it; it is set once in the constructor
     * and never changed.
     */
    final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);
}
