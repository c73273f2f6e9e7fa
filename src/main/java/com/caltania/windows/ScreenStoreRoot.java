/*
 * Shows the store's entry screen, with five category buttons plus close and back. Each category
 * button closes this window and then opens the matching category window through WindowHelper. Back
 * closes it and returns to the main menu.
 */
package com.caltania.windows;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltania.dolphinplay.R;

/**
 * Root store category - creatures, plants, decorations etc
 */
public class ScreenStoreRoot extends ScreenBase
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeroot);

		// Each call gives the button a normal and a highlighted drawable and returns the view, so
		// the click listener can be chained on.
		setStatesForImageButton(R.id.btnStoreCreatures, 
				R.drawable.store_creaturesno, 
				R.drawable.store_creatureshi).setOnClickListener(this);
		setStatesForImageButton(R.id.btnStorePlants, 
				R.drawable.store_plantsno, 
				R.drawable.store_plantshi).setOnClickListener(this);
		setStatesForImageButton(R.id.btnStoreAccessories, 
				R.drawable.store_accessoriesno, 
				R.drawable.store_accessorieshi).setOnClickListener(this);
		setStatesForImageButton(R.id.btnStoreDecorations, 
				R.drawable.store_decorationsno, 
				R.drawable.store_decorationshi).setOnClickListener(this);
		setStatesForImageButton(R.id.btnStoreBackgrounds, 
				R.drawable.store_backgroundsno, 
				R.drawable.store_backgroundshi).setOnClickListener(this);

		// Close and back share this onClick with the category buttons and are told apart by view
		// id.
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// The caption is set in code rather than by setCaption, with fixed text, a bold face and
		// 16sp size.
		TextView caption = (TextView) findViewById(R.id.lblCaption);
		caption.setText("STORE");
		caption.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		caption.setTextSize(16);
	}

	/**
	 * Process store category selection
	 */
	@Override
	public void onClick(View v)
	{
		// Every branch that leaves this screen shows we_CloseWindow before the next window, so the
		// target opens after this one is dismissed.
		switch (v.getId())
		{
		case R.id.btnClose:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow); //close dialog
			break;

		case R.id.btnBack:
			onBackPressed();
			break;

		case R.id.btnStoreCreatures:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreCreatures);
			break;

		case R.id.btnStorePlants:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StorePlants);
			break;

		case R.id.btnStoreAccessories:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreAccessories);
			break;
		case R.id.btnStoreDecorations:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreDecorations);
			break;
		case R.id.btnStoreBackgrounds:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreBackgrounds);
			break;
		}

		// Runs after every click, including ids that match no case.
		super.onClick(v);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back from the root always leads to the main menu, the level above the store.
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
		WindowHelper.instance().showWindow(TSWindowEnum.we_MainMenu);
	}

}
