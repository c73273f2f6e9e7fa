/*
 * Contract for building an Android Dialog for a given numeric dialog id.
 */
package com.caltania.dolphinplay;

import android.app.Dialog;

public interface DialogHandler {

    Dialog onCreateDialog(int id);
}
