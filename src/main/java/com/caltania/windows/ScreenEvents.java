/*
 * Shows the waiting events in a list backed by EventsAdapter, and lets the user jump to the tank
 * an event belongs to. The adapter reports goto clicks to this screen through the same onClick
 * that the close and back buttons use. super.onCreate runs last, after the views and adapter are
 * wired.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.TankState;

public class ScreenEvents extends ScreenBase
{
	private EventsAdapter mAdapter = null;
	@Override
	public void onCreate(Bundle icicle) 
	{
		setContentView(R.layout.screenevents);
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		mAdapter = new EventsAdapter(DolphinPlayApplication.instance());		
		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(mAdapter);
		mAdapter.setGotoClickListener(this);
		mAdapter.notifyDataSetChanged();
		setCaption("WAITING EVENTS");
		super.onCreate(icicle);
	}
	
	@Override
	public void onClick(View view) 
	{
		// The tag tells the two kinds of click apart: a null tag means a close or back button, and
		// a non-null tag is the TankState of an adapter row.
		if( view.getTag() == null )
		{
			switch(view.getId())
			{
			case R.id.btnClose: 
			case R.id.btnBack:
				WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
				break;			
			}
			super.onClick(view);
		}		
		else
		{
			// Makes the tagged tank current, then closes the window.
			Scene.instance().setCurrentTank((TankState)view.getTag());
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
		}
	}
	@Override
	public void onBackPressed()
	{
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}

}
