/*
 * Stand-in for the Android Market app's in-app billing service, which the game's BillingService
 * asks. No store can be reached here and nobody can pay: billing is reported supported, and every
 * purchase request is answered unpaid, unless a test called payNextPurchase() just before.
 * Answers arrive on the main looper.
 */
package market;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class Store {
    public interface Answer {
        void onAnswer(boolean yes, long time);
    }

    private static boolean sPayNext;

    private final Handler mHandler;
    private boolean mClosed;

    public Store(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    /** For tests only: the next purchase request is answered paid. */
    public static synchronized void payNextPurchase() {
        sPayNext = true;
    }

    private static synchronized boolean takePayment() {
        boolean paid = sPayNext;
        sPayNext = false;
        return paid;
    }

    public void checkBillingSupported(Answer answer) {
        post(answer, true);
    }

    public void requestPurchase(String productId, Answer answer) {
        boolean paid = takePayment();
        Log.i("Store", productId + (paid ? ": paid" : ": not paid"));
        post(answer, paid);
    }

    public void close() {
        mClosed = true;
    }

    private void post(final Answer answer, final boolean yes) {
        mHandler.post(new Runnable() {
            public void run() {
                if (!mClosed) {
                    answer.onAnswer(yes, System.currentTimeMillis());
                }
            }
        });
    }
}
