package com.caltania.windows;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.OfferWallHelper;

/**
 * Screen listing in-app purchase items. Row buy buttons carry their SKU as the view tag; the
 * screen's own buttons have no tag.
 */
public class ScreenIAP extends ScreenBase {
	
	private IAPItemsAdapter mAdapter = null;
	public static boolean isFromMainMenu = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.inapppurchases);
		ImageButton btn = (ImageButton)findViewById(R.id.btnClose);
		btn.setOnClickListener(this);

		findViewById(R.id.btnBack).setOnClickListener(this);

		mAdapter = new IAPItemsAdapter(DolphinPlayApplication.instance());
		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(mAdapter);
		mAdapter.setBuyOnClickListener(this);
		mAdapter.notifyDataSetChanged();
		this.setCaption("SHELLS AND COINS");
		super.onCreate(savedInstanceState);
		findViewById(R.id.showOfferWallOk).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				OfferWallHelper.instance().ShowOfferWall();					
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Untagged views are the close and back buttons. A tagged view is a buy button whose tag
		// is the SKU string.
		if(view.getTag() == null) {
			switch(view.getId()) {
			case R.id.btnClose:
				// Closed without going back, so the main menu's flag ends here too.
				isFromMainMenu = false;
				WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);			
				break;	
			case R.id.btnBack:
				onBackPressed();
				break;	
			}
			super.onClick(view);
		} else {
			String sku = (String)view.getTag();
			isFromMainMenu = false;
			DolphinPlayApplication.instance().requestPurchase(sku);
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);	
		}
	}

	@Override
	public void onBackPressed() {
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
		// The main menu sets this flag before opening the screen. It is cleared here, and on close
		// and on a buy, so that only a back press from that opening returns to the main menu.
		if (isFromMainMenu){
			isFromMainMenu = false;
			WindowHelper.instance().showWindow(TSWindowEnum.we_MainMenu);
		}
	}
}
