/*
 * Wraps the W3i offer-wall SDK as a lazily created singleton: first use builds the publisher for
 * app id 5038, opens the advertiser connection and reports the app launch, whose result
 * onActionComplete only logs. redeemBalance asks for pending currency with this object as
 * listener, and onRedeem then credits each balance to GameState, as bucks when its currency id is
 * shells in any letter case and as coins otherwise.
 */
package com.caltania.helpers;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.persistance.GameState;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.W3iConnect;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;

import java.util.List;

public class OfferWallHelper implements W3iCurrencyListener, W3iAdvertiser {

	private static OfferWallHelper mInstance;
    W3iPublisher w3iInstance = null;
    private W3iConnect w3i = null;

    private OfferWallHelper() {
        ApplicationInputs inputs = new ApplicationInputs();
        inputs.setAppId(5038);
        inputs.setApplicationName("Dolphin Play with Friends");
        inputs.setPackageName("com.caltania.dolphinplay");
        inputs.setPublisherUserId("YOUR_PUBLISHER_USER_ID");

        w3iInstance = new W3iPublisher(DolphinPlayApplication.getAppContext(), inputs);

        w3i = new W3iConnect(DolphinPlayApplication.instance(), true, this);
		w3i.appWasRun(5038);
    }



    public static OfferWallHelper instance(){
        if(mInstance==null)
            mInstance=new OfferWallHelper();
        return mInstance;
    }
    
    public void ShowOfferWall(){
    	w3iInstance.showOfferWall();
    }

	@Override
	public void onRedeem(List<Balance> balances) {
		for (Balance b : balances) {
			if(b.getExternalCurrencyId().compareToIgnoreCase("shells")==0) {
				// Integer.parseInt throws on a non-numeric amount, which ends the loop and leaves
				// later balances uncredited.
				GameState.instance().increaseBucks(Integer.parseInt(b.getAmount()));
			} else {
				GameState.instance().increaseCoins(Integer.parseInt(b.getAmount()));
			}
		}
	}
	
	public void redeemBalance(){
		w3iInstance.redeemCurrency(DolphinPlayApplication.instance(), this);
	}	
	
	public void showFeaturedAppAlert(){
		w3iInstance.showFeaturedOffer(DolphinPlayApplication.instance());
	}

    @Override
	public void onActionComplete(Boolean res) {
		// A null res would throw here when unboxed.
		if (res == true) {
			Log.logInfo("offerwall appwasrun TRUE");
		} else {
			Log.logInfo("offerwall appwasrun FALSE");
		}
	}
}
