package com.caltania.inappbilling;

import android.content.Context;

import market.Store;

/**
 * Sends billing requests to the store. The methods return whether a request could be sent; the
 * store's answers reach the observer later through ResponseHandler.
 */
public class BillingService {
    public static class RequestPurchase {
        public final String mProductId;
        final String mDeveloperPayload;

        RequestPurchase(String productId, String developerPayload) {
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }
    }

    public static class RestoreTransactions {
    }

    private Context mContext;
    private Store mStore;

    public void setContext(Context context) {
        mContext = context;
    }

    /** The answer arrives in onBillingSupported. */
    public boolean checkBillingSupported() {
        Store store = store();
        if (store == null) {
            return false;
        }
        store.checkBillingSupported(new Store.Answer() {
            public void onAnswer(boolean supported, long time) {
                ResponseHandler.checkBillingSupportedResponse(supported);
            }
        });
        return true;
    }

    /**
     * The answer arrives in onRequestPurchaseResponse and, only when the item was paid, then in
     * onPurchaseStateChange(PURCHASED, ...).
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        Store store = store();
        if (store == null) {
            return false;
        }
        final RequestPurchase request = new RequestPurchase(productId, developerPayload);
        store.requestPurchase(productId, new Store.Answer() {
            public void onAnswer(boolean paid, long time) {
                if (paid) {
                    ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
                    ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED,
                            request.mProductId, 1, time, request.mDeveloperPayload);
                } else {
                    ResponseHandler.responseCodeReceived(request,
                            Consts.ResponseCode.RESULT_USER_CANCELED);
                }
            }
        });
        return true;
    }

    /** Lets go of the store; answers still on their way are dropped. */
    public void unbind() {
        if (mStore != null) {
            mStore.close();
            mStore = null;
        }
    }

    private Store store() {
        if (mStore == null && mContext != null) {
            mStore = new Store(mContext);
        }
        return mStore;
    }
}
