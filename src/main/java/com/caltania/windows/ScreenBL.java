/*
 * Shows one breeding-lab slot and moves it through its stages: empty, first fish chosen, both fish
 * chosen with a start panel, breeding in progress with a status panel, and breeding complete.
 * onResume reads the current slot from BreedingLab and runs the setup methods in order, so each
 * later one overwrites what the earlier ones set. It then starts a one-second Timer that calls
 * updateView. The start and status panels are inflated lazily and added to the slot's
 * AbsoluteLayout, so this screen's findViewById finds their controls. Tapping either slot while no
 * breed is started or complete closes this window and opens fish selection.
 */
package com.caltania.windows;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.breedinglab.BreedingLab;
import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.Log;
import com.caltania.helpers.UIHelper;
import com.caltania.persistance.Viewport;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Just single screen BL.
 *  
 */
public class ScreenBL extends ScreenBase {

	/**
	 * Created in onResume and cancelled in onPause; it fires updateView once a second from the
	 * Timer's own thread.
	 */
	Timer			timerUpdateGUI;
	/**
	 * Status panel, null until setupGUIBreedStarted first inflates it; updateView does nothing
	 * while it is null or not visible.
	 */
	View			blPanelBreedingStatus = null;
	/**
	 * Start panel, null until setupGUISecondFishSelected first inflates it;
	 * setupGUIBreedingComplete later reuses it for the place-to-tank button.
	 */
	View			blPanelBreedingStart = null;
	
	/**
	 * Passed unchanged to BreedingLab.speedupBreeding when the speed-up button is tapped.
	 */
	int				SPEEDUP_PRICE = -2;
	
	
	/**
	 * Null-tolerant because either panel may not have been inflated yet.
	 */
	void hideView(View v){
		if(v!=null) v.setVisibility( AbsoluteLayout.INVISIBLE );	
	}
	void showView(View v){
		if(v!=null) v.setVisibility( AbsoluteLayout.VISIBLE );	
	}
	
	/**
	 * Resolves the database object's icon name to a file path, decodes that file as a bitmap,
	 * stretches it to the view's bounds and makes the view visible.
	 */
	void setImageDrawable(int id, int objId) {
		ImageView iv = (ImageView)findViewById(id);
		String icon = Database.instance().getObj(objId).icon;
		icon = FileManager.instance().getPathToFile(icon);		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap( BitmapFactory.decodeFile(icon) );
        iv.setVisibility(AbsoluteLayout.VISIBLE);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.bl_slot );
        setCaption("Breeding Lab");
        attachCloseButton();
        
        // Calls onResume directly so the GUI matches the current slot and the update timer starts
        // as soon as the screen is created.
        onResume();
	}
	
	/**
	 * Idle state: only the first slot's label is shown, so the first fish is picked before the
	 * second.
	 */
	void setupEmptyGUI(){
		
		findViewById(R.id.blSlot1Lbl).setVisibility( AbsoluteLayout.VISIBLE );
		findViewById(R.id.blSlot2Lbl).setVisibility( AbsoluteLayout.INVISIBLE );
		
		TextView tv;
		tv = (TextView) findViewById(R.id.blResultLbl); 
		tv.setText("?");
		tv.setTextSize(38);
		
		findViewById(R.id.blSlot1Icon).setVisibility(AbsoluteLayout.INVISIBLE);
		findViewById(R.id.blSlot2Icon).setVisibility(AbsoluteLayout.INVISIBLE);
		findViewById(R.id.blResultIcon).setVisibility(AbsoluteLayout.INVISIBLE);
		
		( (TextView) findViewById(R.id.blCellHint) ).setText("Tap on free slot for enter to crossbreeding lab");
		hideView(blPanelBreedingStatus);
		hideView(blPanelBreedingStart);
		
	}
	
	/**
	 * Shows the first fish's icon and the second slot's label; the result stays a question mark
	 * until a second fish is chosen.
	 */
	void setupGUIFirstFishSelected(){
		findViewById(R.id.blSlot1Lbl).setVisibility( AbsoluteLayout.INVISIBLE );
		findViewById(R.id.blSlot2Lbl).setVisibility( AbsoluteLayout.VISIBLE );
		
		TextView tv;
		tv = (TextView) findViewById(R.id.blResultLbl);
		tv.setText("?");
		tv.setTextSize(38);
		
		setImageDrawable( R.id.blSlot1Icon, BreedingLab.instance().getCurrentSlot().fishF_id );
		
		findViewById(R.id.blSlot2Icon).setVisibility(AbsoluteLayout.INVISIBLE);
		findViewById(R.id.blResultIcon).setVisibility(AbsoluteLayout.INVISIBLE);

		( (TextView) findViewById(R.id.blCellHint) ).setText("Tap to right frame for choose a second fish.");
		hideView(blPanelBreedingStatus);
		hideView(blPanelBreedingStart);
		
	}
	
	/**
	 * Both fish and the hybrid are shown; the start panel is built on first use and filled with
	 * the hybrid's name, breeding time and price.
	 */
	void setupGUISecondFishSelected(){
		
		findViewById(R.id.blSlot1Lbl).setVisibility( AbsoluteLayout.INVISIBLE );
		findViewById(R.id.blSlot2Lbl).setVisibility( AbsoluteLayout.INVISIBLE );
		findViewById( R.id.blResultLbl).setVisibility( AbsoluteLayout.INVISIBLE );
		
		setImageDrawable( R.id.blSlot1Icon, BreedingLab.instance().getCurrentSlot().fishF_id );
		setImageDrawable( R.id.blSlot2Icon, BreedingLab.instance().getCurrentSlot().fishS_id );
		setImageDrawable( R.id.blResultIcon, BreedingLab.instance().getCurrentSlot().hybrid_id );
		
		findViewById( R.id.blCellHint).setVisibility( AbsoluteLayout.INVISIBLE );
		
		if( blPanelBreedingStatus != null ) 
			blPanelBreedingStatus.setVisibility( AbsoluteLayout.INVISIBLE );
		
		//setup breeding start GUI
		if( blPanelBreedingStart == null ){
			// An inflation failure is only logged, and the panel field then stays null.
			try{
			LayoutInflater inflater = (LayoutInflater) DolphinPlayApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			blPanelBreedingStart = inflater.inflate(R.layout.bl_breedingstart, null);
			
	        // The arguments are width, height, x and y, each converted by Viewport.dpToPixels.
	        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams( Viewport.dpToPixels(301), Viewport.dpToPixels(100), Viewport.dpToPixels(86), Viewport.dpToPixels(165) );
	        ( (AbsoluteLayout)findViewById(R.id.blSlotAbsoluteLayout) ).addView( blPanelBreedingStart, absParams);
	        
			}catch(InflateException ex ){
				Log.logErr(ex);
			}
		}
		
		//update controls
		Database.DataObj hybrid = Database.instance().getObj( BreedingLab.instance().getCurrentSlot().hybrid_id );
		
		TextView tv;
		
		tv = setFontForTextView( R.id.blHybridName, UIHelper.getArialBoldTypeface(), 18, Color.WHITE);
		tv.setText( hybrid.name );
		
		// ageningtime is multiplied by 60 as an int, then divided by 100 as a float and truncated;
		// for 250 that is 15000 / 100 = 150, which is passed to secondsToString.
		int breedingTime = (int) ( Integer.valueOf( hybrid.getDetail("ageningtime") ) * 60 / 100f );
		tv = setFontForTextView( R.id.blBreedingTime, UIHelper.getArialBoldTypeface(), 14, Color.WHITE);
		tv.setText( String.format("Breeding time: %s", UIHelper.secondsToString( breedingTime ) ));

		//half of the hybrid's buy price, at least 1 in magnitude
		float price = Integer.parseInt(hybrid.getDetail("buyprice")) / 2f;
		// Truncates toward zero and keeps the sign, but any magnitude below 1 becomes 1 or -1.
		// Buyprice 7 gives 3.5 and then 3; buyprice 1 gives 0.5 and then 1; buyprice -1 gives -0.5
		// and then -1; buyprice 0 gives 0, which is not negative, so it becomes 1.
		price = Math.abs( price ) < 1.0f ? ( price < 0 ? -1 : 1 ) : (int) price;
		tv = setFontForButton( R.id.blStartBreeding, UIHelper.getArialBoldTypeface(), 14, Color.WHITE);
		// The label shows only the magnitude; the sign is kept in buyPrice.
		tv.setText( String.format("Start Breeding - %d", (int) Math.abs( price ) ));
		
		ImageView ivCurrency = (ImageView) findViewById(R.id.blBreedingCurrencySign);
		// The coin icon is set only for a positive price; otherwise the layout's own drawable
		// stays.
		if( price > 0 ) ivCurrency.setImageDrawable( DolphinPlayApplication.getAppContext().getResources().getDrawable( R.drawable.store_coinsicon ) );
		
		// Final copy so the click listener can capture it; a negative value is passed to
		// startBreeding unchanged.
		final int buyPrice = (int) price;
		
		findViewById(R.id.blStartBreeding).setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Switches to the in-progress panel only when BreedingLab reports that the start
				// succeeded.
				if( BreedingLab.instance().startBreeding(DolphinPlayApplication.getAppContext(), buyPrice) == true){
					setupGUIBreedStarted();
				}
			}
		} );

		hideView(blPanelBreedingStatus);
		showView(blPanelBreedingStart);
		
	}
	
	/**
	 * Runs on the Timer thread: it checks the status panel first, then posts the view changes
	 * through WindowHelper's handler.
	 */
	void updateView(){
		
		if(blPanelBreedingStatus == null || blPanelBreedingStatus.getVisibility() != AbsoluteLayout.VISIBLE ){
			return;
		}
		
		WindowHelper.instance().getHandler().post( new Runnable(){
			@Override
			public void run() {
				
				long timeLeft = BreedingLab.instance().getBreedingTimeLeft();
				TextView tv;
				
				// While time remains it is shown; once it reaches zero with the start panel
				// hidden, the complete state is set up. That state shows the start panel, so later
				// ticks skip this branch, and it hides the status panel, so updateView returns
				// early from then on.
				if( timeLeft > 0 ){
					tv = setFontForTextView( R.id.blBreedingTimeLeft, UIHelper.getArialBoldTypeface(), 14, Color.WHITE);
					tv.setText( UIHelper.secondsToString((int) timeLeft, "left") );
				}
				else{
					if( blPanelBreedingStart.getVisibility() == AbsoluteLayout.INVISIBLE )setupGUIBreedingComplete();
				}
				// With under ten seconds left, the speed-up panel is hidden, and it also stays
				// hidden after completion.
				if(timeLeft < 10){
					findViewById(R.id.blPnlSpeedupBreeding).setVisibility(AbsoluteLayout.INVISIBLE);	
				}
				
				tv = setFontForTextView( R.id.blBreedingPercents, UIHelper.getArialBoldTypeface(), 14, 0xAAAAAAAA );
				tv.setText( String.format( "%d%%", BreedingLab.instance().getBreedingProgressPercents() ) );

				ImageView iv = (ImageView)findViewById(R.id.imageViewProgress);
				ClipDrawable d= (ClipDrawable) iv.getDrawable();
				// ClipDrawable levels run from 0 to 10000, so percents times 100 covers that
				// range; 45% gives level 4500.
				d.setLevel( BreedingLab.instance().getBreedingProgressPercents() * 100 );
				
			}
		});
	}
	
	/**
	 * Builds the status panel on first use, refreshes it once, wires the speed-up button, then
	 * swaps it in for the start panel.
	 */
	void setupGUIBreedStarted(){
		
		if( blPanelBreedingStatus == null ){
			try{
			LayoutInflater inflater = (LayoutInflater) DolphinPlayApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			blPanelBreedingStatus = inflater.inflate(R.layout.bl_breedingstatus, null);
			
	        // The arguments are width 341, height 60, x 66 and y 178, each converted by
	        // Viewport.dpToPixels.
	        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams( Viewport.dpToPixels(341), Viewport.dpToPixels(60), Viewport.dpToPixels(66), Viewport.dpToPixels(178) );
	        ( (AbsoluteLayout)findViewById(R.id.blSlotAbsoluteLayout) ).addView( blPanelBreedingStatus, absParams);
	        
			}catch(InflateException ex ){
				Log.logErr(ex);
			}
		}
		
		setFontForTextView( R.id.blBreedingStateLbl, UIHelper.getArialBoldTypeface(), 14, Color.WHITE);
		// Refreshes only if the panel is already visible; otherwise the next timer tick does it
		// once showView below has run.
		updateView();
		
		setFontForButton( R.id.blSpeedupBreeding, UIHelper.getArialBoldTypeface(), 14, Color.WHITE);
		findViewById(R.id.blSpeedupBreeding).setOnClickListener( new View.OnClickListener(){
			@Override public void onClick(View v) {
				// The speed-up panel is hidden only if BreedingLab accepts the speed-up.
				if( BreedingLab.instance().speedupBreeding(SPEEDUP_PRICE) == true){
					findViewById(R.id.blPnlSpeedupBreeding).setVisibility(AbsoluteLayout.INVISIBLE);	
				}
			}
		} );
		
		
		showView(blPanelBreedingStatus);
		hideView(blPanelBreedingStart);
		
	}
	
	/**
	 * Reuses the start panel: relabels its button, hides the currency sign and replaces the start
	 * listener, so a tap now adds the crossbred fish to the tank.
	 */
	void setupGUIBreedingComplete(){
		
		hideView(blPanelBreedingStatus);
		showView(blPanelBreedingStart);
		
		setFontForButton( R.id.blStartBreeding, UIHelper.getArialBoldTypeface(), 14, Color.WHITE).setText( "Place to tank" );
		findViewById(R.id.blBreedingCurrencySign).setVisibility(AbsoluteLayout.INVISIBLE);
		findViewById(R.id.blStartBreeding).setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Scene.instance().addCrossbreedFishToTank();
			}
		} );
		
	}
	
    /**
     * Rebuilds the screen from the current slot's data, running the setups from least to most
     * advanced so the furthest stage reached wins. A fish id of 0 means that side of the slot is
     * empty.
     */
    public void onResume() {
        BreedingLabData bld = BreedingLab.instance().getCurrentSlot();
        
        TextView tv;
        tv = (TextView) findViewById( R.id.blResultLbl );
        tv.setText("?");
        // Overwritten by setupEmptyGUI, which runs next and sets size 38.
        tv.setTextSize(28);
        
        findViewById(R.id.blSlot1Lbl).setOnClickListener( this );
        findViewById(R.id.blSlot2Lbl).setOnClickListener( this );    

        findViewById(R.id.blSlot1Icon).setOnClickListener( this );
        findViewById(R.id.blSlot2Icon).setOnClickListener( this );    
        
        //update gui
        setupEmptyGUI();
        if( bld.fishF_id != 0 ) setupGUIFirstFishSelected();
        if( bld.fishS_id != 0 ) setupGUISecondFishSelected();
        // Complete is checked before started, so a finished breed shows the place-to-tank state
        // and not the countdown.
        if( bld.isBreedingComplete() ) setupGUIBreedingComplete();
        else
        if( bld.isBreedStarted() ) setupGUIBreedStarted();
        
        timerUpdateGUI = new Timer();
        // The first run is immediate, then one every 1000 ms.
        timerUpdateGUI.schedule( new TimerTask() { @Override public void run() { updateView(); } }, 0, 1000 );
                
    }
       
    /**
     * Stops the periodic updates; onStop calls this too.
     */
    public void onPause() {
    	timerUpdateGUI.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPause();
    }
    
	
	/**
	 * Slot taps open fish selection only while no breed is started or complete; true asks for the
	 * first fish, false for the second. The base handler runs afterwards for the close button.
	 */
	@Override
	public void onClick(View view) {
		
		 int id = view.getId();

		BreedingLabData bld = BreedingLab.instance().getCurrentSlot();
		boolean enableButtons = bld.isBreedStarted() == false && bld.isBreedingComplete() == false;
		
		switch (id) {
			case R.id.blSlot1Lbl:
			case R.id.blSlot1Icon: 	if( enableButtons ){
										WindowHelper.instance().showWindow( TSWindowEnum.we_CloseWindow );
										BreedingLab.instance().showSelectFishScreen(true);
									   }
									break;
			case R.id.blSlot2Lbl:
			case R.id.blSlot2Icon: 	if( enableButtons ){
										WindowHelper.instance().showWindow( TSWindowEnum.we_CloseWindow );
										BreedingLab.instance().showSelectFishScreen(false);
									   }
									break;
		}
		super.onClick(view);
	}
	
    
}
