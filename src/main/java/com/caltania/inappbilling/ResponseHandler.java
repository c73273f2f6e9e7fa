/*
 * Static relay from BillingService's store callbacks to a single registered PurchaseObserver.
 * BillingService calls the package-private methods. Each one reads the current observer under the
 * class lock and posts a Runnable to that observer's handler, and the Runnable invokes the
 * matching callback.
 */
package com.caltania.inappbilling;

/**
 * Hands the store's answers to the registered observer, on the observer's handler. Answers that
 * arrive while no observer is registered are dropped.
 */
public class ResponseHandler {
    /**
     * Holds one observer at a time, so registering a different one replaces the old one.
     */
    private static PurchaseObserver sObserver;

    /** Registering the same observer again changes nothing. */
    public static synchronized void register(PurchaseObserver observer) {
        sObserver = observer;
    }

    public static synchronized void unregister(PurchaseObserver observer) {
        // The identity check stops an older observer's unregister from clearing a newer observer
        // that was registered after it.
        if (sObserver == observer) {
            sObserver = null;
        }
    }

    private static synchronized PurchaseObserver observer() {
        return sObserver;
    }

    static void checkBillingSupportedResponse(final boolean supported) {
        // The observer is read once and captured, so the posted Runnable calls the observer seen
        // at this moment even if unregister runs before the handler gets to it.
        final PurchaseObserver observer = observer();
        if (observer != null) {
            observer.mHandler.post(new Runnable() {
                public void run() {
                    observer.onBillingSupported(supported);
                }
            });
        }
    }

    static void responseCodeReceived(final BillingService.RequestPurchase request,
            final Consts.ResponseCode responseCode) {
        final PurchaseObserver observer = observer();
        if (observer != null) {
            observer.mHandler.post(new Runnable() {
                public void run() {
                    observer.onRequestPurchaseResponse(request, responseCode);
                }
            });
        }
    }

    static void purchaseResponse(final Consts.PurchaseState purchaseState, final String productId,
            final int quantity, final long purchaseTime, final String developerPayload) {
        final PurchaseObserver observer = observer();
        if (observer != null) {
            observer.mHandler.post(new Runnable() {
                public void run() {
                    observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime,
                            developerPayload);
                }
            });
        }
    }
}
