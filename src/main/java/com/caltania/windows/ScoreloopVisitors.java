/*
 * Shows the player's visitors in a list backed by GuestsCellAdapter, with close, back and clear
 * buttons. The clear button starts hidden.
 */
package com.caltania.windows;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.graphics.adapters.GuestsCellAdapter;
import com.caltania.helpers.UIHelper;
import com.caltania.social.SocialManager;

public class ScoreloopVisitors extends ScreenBase
{
	private GuestsCellAdapter mAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Set layout view
		setContentView(R.layout.scoreloop_visitors);

		// All three buttons send clicks to this screen's onClick.
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnClear).setOnClickListener(this);
		
		findViewById(R.id.btnClear).setVisibility(View.INVISIBLE);
		
		// Setup list view
        mAdapter = new GuestsCellAdapter(DolphinPlayApplication.instance());
        // The list is looked up by the platform's android.R.id.list id, so the visitors layout
        // must use that id.
        ListView lv = (ListView) this.findViewById(android.R.id.list);
        lv.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
                
        setFontForButton(R.id.btnClear, UIHelper.getArialBoldTypeface(), 11, Color.WHITE);
        this.setCaption("MY GUESTS");
        
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v)
	{
		// Only views without a tag are handled. A tagged view is passed over completely, and even
		// ScreenBase.onClick does not see it.
		if (v.getTag() == null)
		{
    		switch(v.getId())
    		{
    			case R.id.btnClose: //close button
    				onBackPressed();
    				break;
    				
    			case R.id.btnBack: //back button
    				onBackPressed();
    				WindowHelper.instance().showSocialDialogue();
    				break;
    				
    			case R.id.btnClear: //clear visitors
    				// The visitors are cleared in SocialManager first, and then the adapter is
    				// told its data changed so that the empty list is redrawn.
    				SocialManager.instance().cleanVisitors();
    				mAdapter.notifyDataSetChanged();
					break;
    		}

    		super.onClick(v);
		}
	}
	
}
