/*
 * Shows four breeding-lab slot controls, gives each this screen as parent and an index from 0 to
 * 3, and shows each slot after the first only when the slot before it reports being bought, so
 * slots appear one at a time.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.view.View;

import com.caltania.dolphinplay.R;
import com.caltania.windows.controls.CtrlBreedingLabSlot;

public class ScreenBLChooseSlot extends ScreenBase {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	    
	     setContentView( R.layout.bl_chooseslot );
	     setCaption( "Breeding Slots" );
	     attachCloseButton();
	         
	     reload();
	}
		
	/**
	 * Can be run again to refresh visibility; the first slot's own visibility is never changed
	 * here.
	 */
	public void reload() {
	    
		CtrlBreedingLabSlot slot1 = (CtrlBreedingLabSlot) findViewById( R.id.ctrlBreedingLabSlot1 );
	    slot1.setParent(this).setIndex(0);
	    CtrlBreedingLabSlot slot2 = (CtrlBreedingLabSlot) findViewById( R.id.ctrlBreedingLabSlot2 );
	    slot2.setParent(this).setIndex(1).setVisibility(slot1.getIsBought()?View.VISIBLE:View.INVISIBLE);
	    CtrlBreedingLabSlot slot3 = (CtrlBreedingLabSlot) findViewById( R.id.ctrlBreedingLabSlot3 );
	    slot3.setParent(this).setIndex(2).setVisibility(slot2.getIsBought()?View.VISIBLE:View.INVISIBLE);
	    CtrlBreedingLabSlot slot4 = (CtrlBreedingLabSlot) findViewById( R.id.ctrlBreedingLabSlot4 );
	    slot4.setParent(this).setIndex(3).setVisibility(slot3.getIsBought()?View.VISIBLE:View.INVISIBLE);
	}
	
}
