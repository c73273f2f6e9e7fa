/*
 * Main game activity: it starts the libGDX engine with a DolphinPlayListener as the render loop,
 * prepares the device id, asset manager and the social, file and window helpers, and wires in-app
 * billing through a BillingService and an inner purchase observer that credits currency from the
 * config's purchase list. The static context, device id, asset and GL view fields are filled in
 * onCreate, so their static accessors return null before it runs. Billing problems raise dialogs
 * by id, and a DialogHandler that has been set builds those dialogs.
 */
package com.caltania.dolphinplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceViewCupcake;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.OfferWallHelper;
import com.caltania.helpers.SoundHelper;
import com.caltania.inappbilling.BillingService;
import com.caltania.inappbilling.Consts;
import com.caltania.inappbilling.PurchaseObserver;
import com.caltania.inappbilling.ResponseHandler;
import com.caltania.inappbilling.TSIAPItem;
import com.caltania.persistance.GameState;
import com.caltania.social.SocialManager;
import com.caltania.windows.WindowHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DolphinPlayApplication extends AndroidApplication
{
    /**
     * Receives billing callbacks through ResponseHandler, which is registered in onCreate and
     * onStart and unregistered in onStop, and reports to the shared activity instance.
     */
    private class DPPurchaseObserver extends PurchaseObserver {
        public DPPurchaseObserver(Handler handler) {
            super(DolphinPlayApplication.instance(), handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            if (Consts.DEBUG) {
                Log.i(TAG, "supported: " + supported);
            }
            // When billing is unsupported, the user gets the billing-not-supported dialog, which
            // only appears if a DialogHandler builds id 2.
            if (!supported) {
                DolphinPlayApplication.instance().showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            if (Consts.DEBUG) {
                Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
            }

            // The developer payload, when present, is appended on its own indented line of the log
            // entry.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }

            
            // Only the PURCHASED state pays out. Every config entry whose sku equals itemId is
            // credited, so duplicate skus pay more than once, and a null itemId pays nothing. For
            // example, an entry with amountToReceive -5 adds 5 bucks, and one with 200 adds 200
            // coins.
            if (purchaseState == Consts.PurchaseState.PURCHASED)
            {
                List purchases = GameConfig.instance().getInAppPurchases();
                
                for (Object item_ : purchases)
                {
                    TSIAPItem tsitem = TSIAPItem.itemFromObject((Map)item_);
                    if (itemId != null && itemId.equals(tsitem.sku))
                    {
                        // negative amounts are paid out in bucks, positive ones in coins
                        if (tsitem.amountToReceive < 0)
                            GameState.instance().increaseBucks(-tsitem.amountToReceive);
                        else
                            GameState.instance().increaseCoins(tsitem.amountToReceive);
                    }
                }
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            if (Consts.DEBUG) {
                Log.d(TAG, request.mProductId + ": " + responseCode);
            }
            // The response code only picks the log text here. No currency changes, because
            // crediting happens in onPurchaseStateChange.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                if (Consts.DEBUG) {
                    Log.i(TAG, "purchase was successfully sent to server");
                }
                logProductActivity(request.mProductId, "sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                if (Consts.DEBUG) {
                    Log.i(TAG, "user canceled purchase");
                }
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                if (Consts.DEBUG) {
                    Log.i(TAG, "purchase failed");
                }
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            
            // A successful restore records DB_INITIALIZED as true in this activity's private
            // preferences. Mode 0 is MODE_PRIVATE, and commit writes the change synchronously.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                if (Consts.DEBUG) {
                    Log.d(TAG, "completed RestoreTransactions request");
                }
                SharedPreferences pref = DolphinPlayApplication.instance().getPreferences(0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(DB_INITIALIZED, true);
                editor.commit();
            } else {
                if (Consts.DEBUG) {
                    Log.d(TAG, "RestoreTransactions error: " + responseCode);
                }
            }
        }
        
        /**
         * Builds a log line with the product id in bold, followed by the activity text.
         */
        private void logProductActivity(String product, String activity) {
            SpannableStringBuilder contents = new SpannableStringBuilder();
            contents.append(Html.fromHtml("<b>" + product + "</b>: "));
            contents.append(activity);
            prependLogEntry(contents);
        }
        private void prependLogEntry(CharSequence cs) {
        }
    }

    /**
     * Optional builder for the ids passed to showDialog. onCreateDialog falls back to the
     * superclass when it is null.
     */
    DialogHandler mDialogHandler;
    
    public void setDialogHandler(DialogHandler handler)
    {
        mDialogHandler = handler;
    }
        
    /**
     * The constructor stores itself as the shared instance, so instance() returns the most
     * recently constructed activity.
     */
    public DolphinPlayApplication()
    {
        mInstance = this;
    }
    
    public ApplicationListener getListener()
    {
        return listener;
    }

    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final String TAG = "DP";

    /**
     * Preference key that marks a completed restore-transactions request.
     */
    private static final String DB_INITIALIZED = "db_initialized";

    /**
     * Engine view set in onCreate. postGLRunnable casts it, so it must be set before that is
     * called.
     */
    private static View mGLView;
    LinearLayout mainLayout;

    /**
     * Holds Settings.Secure.ANDROID_ID, read once in onCreate.
     */
    private static String mDeviceId;
    private static Context mContext;
    
    private static AssetManager mAssetManager;

    private DPPurchaseObserver mDungeonsPurchaseObserver;
    private BillingService mBillingService;

    private static DolphinPlayApplication mInstance;
    
    public static DolphinPlayApplication instance()
    {
        if (mInstance == null)
            mInstance = new DolphinPlayApplication();
        
        return mInstance;
    }

    public static Context getAppContext()
    {
        return mContext;
    }
    
    public static String deviceId()
    {
        return mDeviceId;
    }

    public static AssetManager assetManager()
    {
        return mAssetManager;
    }

    Handler mHandler;

    /**
     * Order matters here. requestWindowFeature must run before initialize installs the content
     * view. mContext must be set before SocialManager.setContext reads it. The observer is
     * registered before checkBillingSupported so the supported callback can reach it.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        mContext = this.getApplicationContext();
        
        mDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Retrieve assetManager:
        mAssetManager = getAssets();
        SocialManager.setContext(mContext);
        SocialManager.instance();
        
        FileManager.instance().createSubfolders();
        
        // Hands the render loop to libGDX. The false argument is the backend's OpenGL ES 2.0
        // switch, so ES 1.x is requested.
        this.initialize(new DolphinPlayListener(), false);

        // The GL view exists only after initialize, which is why it is read here.
        mGLView = this.graphics.getView();

        WindowHelper.instance();

        mHandler = new Handler();
        mDungeonsPurchaseObserver = new DPPurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);

        ResponseHandler.register(mDungeonsPurchaseObserver);
    
        // A failed support check shows the cannot-connect dialog, id 1.
        if (!mBillingService.checkBillingSupported())
        {
            DolphinPlayApplication.instance().showDialog(DIALOG_CANNOT_CONNECT_ID);
        }

        SocialManager.instance();
    }
    
    /**
     * Releases the billing service connection after the superclass teardown.
     */
    public void onDestroy()
    {
        super.onDestroy();
            mBillingService.unbind(); 
    }
    

    /**
     * Queues the runnable to run on the GL rendering thread. The view's concrete class depends on
     * the OS level: GLSurfaceView from Honeycomb (API 11) onward, and GLSurfaceViewCupcake below
     * that. Build.VERSION.SDK is a string, so it is parsed into an int before the comparison.
     */
    static public void postGLRunnable(Runnable runnable)
    {
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
        {
            ((GLSurfaceView) mGLView).queueEvent(runnable);
        }
        else
        {
            ((GLSurfaceViewCupcake) mGLView).queueEvent(runnable);
        }
    }
    
    /**
     * Re-registers the observer that onStop removed, so billing callbacks resume when the activity
     * is visible.
     */
    public void onStart() 
    {
        super.onStart();
        ResponseHandler.register(mDungeonsPurchaseObserver);
    }
    
    /**
     * On returning from the stopped state, the sound setting is reapplied and the offer-wall
     * balance is redeemed.
     */
    public void onRestart() 
    { 
        super.onRestart();
        
        SoundHelper.instance().updatePlaySound();
        OfferWallHelper.instance().redeemBalance();
    }
    
    /**
     * Stops billing callbacks and sound while the activity is not visible.
     */
    public void onStop() 
    {
        super.onStop();
        ResponseHandler.unregister(mDungeonsPurchaseObserver);
        
        SoundHelper.instance().stopSound();
    }
    
    public Activity getActivity()
    {
        return this;
    }

    public void onBackPressed() 
    {
        // Force kill the process and release the memory
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Sends a purchase with an empty developer payload. A false return from requestPurchase shows
     * the billing-not-supported dialog.
     */
    public void requestPurchase(String p_product_sku)
    {
        if (!mBillingService.requestPurchase(p_product_sku, ""))
        {
            DolphinPlayApplication.instance().showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        }
    }
    
    /**
     * Fills the placeholders from the default locale in lowercase. For example,
     * "help/%lang%-%region%" under en_US becomes "help/en-us". Text with no placeholder comes back
     * unchanged.
     */
    private String replaceLanguageAndRegion(String text) {
        // Substitute language and or region if present in string
        if (text.contains("%lang%") || text.contains("%region%")) {
            Locale locale = Locale.getDefault();
            text = text.replace("%lang%", locale.getLanguage().toLowerCase());
            text = text.replace("%region%", locale.getCountry().toLowerCase());
        }
        return text;
    }
    
    /**
     * Builds a non-cancelable warning dialog. OK only dismisses it, and "learn more" opens the
     * localized help URL through ACTION_VIEW.
     */
    private Dialog createDialog(int titleId, int messageId) {
        
        String helpUrl = replaceLanguageAndRegion(DolphinPlayApplication.instance().getString(R.string.help_url));
        
        if (BuildConfig.DEBUG) {
            Log.i(TAG, helpUrl);
        }
        // The Uri is final so the anonymous click listener below can capture it.
        final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(DolphinPlayApplication.instance());
        builder.setTitle(titleId)
            .setIcon(android.R.drawable.stat_sys_warning)
            .setMessage(messageId)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                    DolphinPlayApplication.instance().startActivity(intent);
                }
            });
        return builder.create();
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Delegates to the registered DialogHandler when one is set, and otherwise lets the
        // superclass handle the id.
        return mDialogHandler != null ? mDialogHandler.onCreateDialog(id) : super.onCreateDialog(id);
    }

}
