/*
 * Builds the daily reward screen, with five reward slots labelled from the config's daily reward
 * list. Slots up to GameState.mRewardLevel are shown in color, and slots for earlier days also get
 * a tick. The collect button reads the entry for the current level and adds its xp to the score.
 * It adds the entry's money to coins when positive, or to bucks otherwise, and then closes the
 * window. The code expects mRewardLevel to be 1 to 5 and each config entry to be a map holding
 * Integer "xp" and "money".
 */
package com.caltania.windows;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.GameState;

import java.util.Map;

public class ScreenDailyReward extends ScreenBase
{

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.dailybonus);
		setCaption("DOLPHIN PLAY\nDAILY REWARD");
		attachCloseButton();
		
		TextView tv = (TextView)findViewById(R.id.lblHint);
		tv.setText("Your Daily Reward grows each consecutive day you play!\n" +
				"Be sure to check daily to collect your Reward!");
		tv.setTypeface(UIHelper.getArialTypeface());
		tv.setTextSize(10);
		tv.setTextColor(Color.WHITE);
		
		int arrImg[] = new int[] { R.id.db1gr, R.id.db2gr, R.id.db3gr, R.id.db4gr, R.id.db5gr };
		int arrTicks[] = new int[] { R.id.db1tick, R.id.db2tick, R.id.db3tick, R.id.db4tick, R.id.db5tick };
		int arrColorImg[] = new int[] 
				{ R.drawable.dolphinplay_dailyreward_01, 
				  R.drawable.dolphinplay_dailyreward_02, 
				  R.drawable.dolphinplay_dailyreward_03, 
				  R.drawable.dolphinplay_dailyreward_04, 
				  R.drawable.dolphinplay_dailyreward_05 };

		setFontForButton(R.id.dbBtnCollect,UIHelper.getArialBoldTypeface(),11, Color.WHITE);
		findViewById(R.id.dbBtnCollect).setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("unchecked")
			public void onClick(View v) 
			{
				// mRewardLevel is 1-based, so level 3 reads list index 2.
				Map<String,Object> dic = (Map<String,Object>)GameConfig.instance().getDailyReward().get(GameState.instance().mRewardLevel - 1);
				GameState.instance().increaseScore((Integer)dic.get("xp"));
				int money = (Integer)dic.get("money");
				// The sign of "money" picks the currency: 50 adds 50 coins, while -5 adds 5 bucks;
				// a value of 0 takes the bucks branch and adds 0.
				if( money > 0 )
					GameState.instance().increaseCoins(money);
				else
					GameState.instance().increaseBucks(-money);				
				WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			}
		});

		// The loop bound is used as an index into the five-element id arrays, so the level must
		// not exceed 5.
		for( int i = 0; i < GameState.instance().mRewardLevel; ++i )
		{
			ImageView img = (ImageView)findViewById(arrImg[i]);
			img.setImageDrawable(DolphinPlayApplication.getAppContext().getResources().getDrawable(arrColorImg[i]));
			// Only days before the current one get a tick: at level 3, slots 0 and 1 are ticked,
			// and slot 2 is colored but not ticked.
			if( i < GameState.instance().mRewardLevel - 1 )
				findViewById(arrTicks[i]).setVisibility(View.VISIBLE);
		}


		int arrTxt[] = new int[] { R.id.db1text, R.id.db2text, R.id.db3text, R.id.db4text, R.id.db5text };
		// Every slot is labelled, including the ones not yet reached, so config entries 0 to 4
		// must all exist.
		for( int i = 0; i < 5; ++i)
		{
			TextView txt = (TextView)findViewById(arrTxt[i]);
			@SuppressWarnings("unchecked")
			Map<String,Object> dic = (Map<String,Object>)GameConfig.instance().getDailyReward().get(i);
			txt.setTypeface(UIHelper.getArialTypeface());
			txt.setTextColor(0xff1c6ab7);
			txt.setTextSize(10);
			
			int money = (Integer)dic.get("money");
			int xp = (Integer)dic.get("xp");
			// Negative money is shown as a positive "Shells" count: money -5 with xp 10 gives "5
			// Shells\n 10 xp", and xp 0 drops the xp line.
			if( xp != 0 )
			{
				if( money > 0 )
					txt.setText(String.format("%d Coins\n %d xp", money, xp));
				else
					txt.setText(String.format("%d Shells\n %d xp", -money, xp));
			}
			else
			{
				if( money > 0 )
					txt.setText(String.format("%d Coins", money));
				else
					txt.setText(String.format("%d Shells", -money));
			}
		}
	}	

}
