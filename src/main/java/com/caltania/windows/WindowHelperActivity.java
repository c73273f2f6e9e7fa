/*
 * Registers each newly built instance as the WindowHelper's helper activity.
 */
package com.caltania.windows;

import android.app.Activity;

public class WindowHelperActivity extends Activity {
    public WindowHelperActivity() {
        WindowHelper.instance().mHelperActivity = this;
    }
}
