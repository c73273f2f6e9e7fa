/*
 * Missions window whose list is filled by MissionsItemsAdapter; it hides the UI's mission panel
 * while it is open. Clicks on views tagged with a TSMissionData collect that mission's prize and
 * refresh the list. Untagged Close and Back both close the window.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;

public class ScreenMissions extends ScreenBase {
	
	private MissionsItemsAdapter mAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.missions);
		findViewById(R.id.btnClose).setOnClickListener(this);

		findViewById(R.id.btnBack).setOnClickListener(this);

		mAdapter = new MissionsItemsAdapter(DolphinPlayApplication.instance());
		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(mAdapter);
		mAdapter.setBuyOnClickListener(this);
		this.setCaption("MISSIONS");
		WindowHelper.instance().getUI().hideMissionPanel();
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void onClick(View view) {
		if(view.getTag() == null) {
			switch(view.getId()) {
			case R.id.btnClose:
			case R.id.btnBack:
				onBackPressed();
				break;			
			}
			super.onClick(view);
		} else {
			// A tag marks a prize button; after collectPrize the adapter is refreshed so the list
			// shows the collected mission.
			TSMissionData tm = (TSMissionData)view.getTag();
			Missions.instance().collectPrize(tm);
			mAdapter.refresh();
		}
	}

	@Override
	public void onBackPressed() {
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}
}
