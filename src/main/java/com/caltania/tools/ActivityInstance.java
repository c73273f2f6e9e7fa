/*
 * Lazily creates one shared holder for an Activity reference; getActivity returns whatever
 * setActivity last stored, or null before any call.
 */
package com.caltania.tools;

import android.app.Activity;

public class ActivityInstance {
    private Activity mActivity;
    private static ActivityInstance mInstance;

    private ActivityInstance() {
    }

    public static ActivityInstance getInstance() {
        if (mInstance == null)
            mInstance = new ActivityInstance();
        return mInstance;
    }

    public void setActivity(Activity act) {
        mActivity = act;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
