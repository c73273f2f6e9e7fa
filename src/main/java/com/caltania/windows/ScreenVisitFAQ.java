/*
 * A window with the base class's close button and the caption FAQ that loads the address in
 * Config.addressFAQ into its layout's web view.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.webkit.WebView;

import com.caltania.dolphinplay.R;
import com.caltania.transaction.Config;

/**
 * The FAQ page in a web view.
 */
public class ScreenVisitFAQ extends ScreenBase
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.screenvisitfaq);
		attachCloseButton();
		setCaption("FAQ");
		
		WebView webView = (WebView)findViewById(R.id.webview);
		webView.loadUrl(Config.addressFAQ);
	}
}
