/*
 * Base dialog that applies the app's translucent dialog theme when constructed.
 */
package com.caltania.windows;

import android.app.Dialog;
import android.content.Context;

import com.caltania.dolphinplay.R;

public class DialogBase extends Dialog
{
	public DialogBase(Context context)
	{
		super(context, R.style.Theme_Dialog_Translucent);
	}
}
