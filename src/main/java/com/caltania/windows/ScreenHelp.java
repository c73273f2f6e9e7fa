/*
 * Help screen that shows the config's testing-environment letter and offers two actions. Send
 * email shows a confirmation dialog, then a plain-text send intent with the log file attached,
 * launched through a chooser; a toast appears when no app can handle it. Visit FAQ closes this
 * window and then opens the FAQ window.
 */
package com.caltania.windows;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;

public class ScreenHelp extends ScreenBase
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.screenhelp);
		attachCloseButton();
		
		setFontForButton(R.id.helpBtnSendEmail,UIHelper.getArialBoldTypeface(),11,Color.WHITE).setOnClickListener(this);
		setFontForButton(R.id.helpBtnVisitFAQ,UIHelper.getArialBoldTypeface(),11,Color.WHITE).setOnClickListener(this);
		setCaption("HELP");
		
		TextView tv = (TextView)findViewById(R.id.helpTextViewEconomicsIndex);
		tv.setText(GameConfig.instance().getTestingEnvironmentLetter());
		
	}
	
	void showPrompt()
	{
		// The dialog is built with the application instance as its context.
		AlertDialog.Builder builder = new AlertDialog.Builder(DolphinPlayApplication.instance());
		builder.setMessage("Please click the continue button and type your specific issue to send us a support request.?")
		       .setCancelable(false)
		       .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   composeEmail();
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();		
		alert.show();
		
	}
	
	void composeEmail()
	{
		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT,"Dolphin Play 2 Support Request");
		// Log's file name is parsed as a Uri and attached as the stream extra.
		i.putExtra(Intent.EXTRA_STREAM, Uri.parse(Log.instance().getFileName()));

		try
		{
		    DolphinPlayApplication.instance().startActivity(Intent.createChooser(i, "Send mail..."));
		}
		catch(ActivityNotFoundException e)
		{
			Toast.makeText(DolphinPlayApplication.getAppContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}		
	}
	
	@Override	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.helpBtnSendEmail:
			showPrompt();
			break;
		case R.id.helpBtnVisitFAQ:
			// This window is closed first, then the FAQ window is opened.
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_VisitFAQ);
			break;
		}		
		// The base handler runs for every click, after the switch.
		super.onClick(v);
	}
}
