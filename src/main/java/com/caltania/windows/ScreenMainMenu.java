/*
 * Main menu window that sends each button to a tool, a tool tutorial, a scene action or another
 * window. onCreate gives every button three drawables through setStatesForImageButton and
 * registers this screen as its listener. updateSoundButtonStates then sets the sound button and,
 * in a friend's tank, disables the buttons for actions that change the tank. onClick plays the
 * button sound and usually closes this window before acting. The Shells case also sets
 * ScreenIAP.isFromMainMenu, so a back press on the purchase screen comes back here.
 */
package com.caltania.windows;

import android.os.Bundle;
import android.view.View;

import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.SoundHelper;
import com.caltania.persistance.GameState;
import com.caltania.social.SocialManager;
import com.caltania.tools.ToolBase;
import com.caltania.tools.ToolManager;

public class ScreenMainMenu extends ScreenBase {
	public ScreenMainMenu() {
        setContentView(R.layout.dialogmasteryinfo);
	}

	/**
	 * Chooses the sound button's drawables from the current sound setting, so it must run again
	 * after each toggle. The friend-tank disabling is here too, so it is reapplied on each of
	 * those calls; Pointer, Clean, Feed, Sound, Help and Close stay enabled.
	 */
	void updateSoundButtonStates() {
		if(GameState.instance().getSoundEnabled()) {
			setStatesForImageButton(R.id.btnSound, R.drawable.gamemenu_soundyesno, R.drawable.gamemenu_soundyeshi, R.drawable.gamemenu_soundyesgr).setOnClickListener(this);			
		} else {
			setStatesForImageButton(R.id.btnSound, R.drawable.gamemenu_soundnono, R.drawable.gamemenu_soundnohi, R.drawable.gamemenu_soundnogr).setOnClickListener(this);
		}
		
		// Patches for Friend Tank
		if( SocialManager.instance().isFriendTank() ) {
			findViewById(R.id.btnStore).setEnabled(false);
			findViewById(R.id.btnInstantGrow).setEnabled(false);
			findViewById(R.id.btnBreed).setEnabled(false);
			findViewById(R.id.btnShells).setEnabled(false);
			findViewById(R.id.btnPlay).setEnabled(false);
			findViewById(R.id.btnSellAdultFish).setEnabled(false);
			findViewById(R.id.btnFriends).setEnabled(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
		
		setStatesForImageButton(R.id.btnPointer, R.drawable.gamemenu_pointerno, R.drawable.gamemenu_pointerhi, R.drawable.gamemenu_pointergr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnClean, R.drawable.gamemenu_cleanno, R.drawable.gamemenu_cleanhi, R.drawable.gamemenu_cleangr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnFeed, R.drawable.gamemenu_feedno, R.drawable.gamemenu_feedhi, R.drawable.gamemenu_feedgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnStore, R.drawable.gamemenu_storeno, R.drawable.gamemenu_storehi, R.drawable.gamemenu_storegr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnInstantGrow, R.drawable.gamemenu_instantno, R.drawable.gamemenu_instanthi, R.drawable.gamemenu_instantgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnBreed, R.drawable.gamemenu_breedno, R.drawable.gamemenu_breedhi, R.drawable.gamemenu_breedgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnShells, R.drawable.gamemenu_dolphinbucksno, R.drawable.gamemenu_dolphinbuckshi, R.drawable.gamemenu_dolphinbucksgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnPlay, R.drawable.gamemenu_playno, R.drawable.gamemenu_playhi, R.drawable.gamemenu_playgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnSellAdultFish, R.drawable.gamemenu_selladultno, R.drawable.gamemenu_selladulthi, R.drawable.gamemenu_selladultgr).setOnClickListener(this);			
		setStatesForImageButton(R.id.btnFriends, R.drawable.gamemenu_friendsno, R.drawable.gamemenu_friendshi, R.drawable.gamemenu_friendsgr).setOnClickListener(this);			
		updateSoundButtonStates();

		findViewById(R.id.btnClose).setOnClickListener(this);

		findViewById(R.id.btnHelp).setOnClickListener(this);

		this.setCaption("MAIN MENU");
	}
	
	@Override
	public void onClick(View view) {
		// The click sound plays for every click, including ids that fall through to the empty
		// default case.
		SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndButtonPressed);
		// Every case except Sound closes this menu first, then selects a tool, runs a scene action
		// or opens the next window.
		switch(view.getId()) {
		case R.id.btnClose:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			break;
		case R.id.btnHelp:{
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_Help);
			}
			break;
		case R.id.btnPointer:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			ToolManager.instance().setCurrentTool(ToolBase.EToolType.ePointer);
			break;
		case R.id.btnClean:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			ToolManager.instance().setCurrentTool(ToolBase.EToolType.eCleanTank);
			// Clean and Feed also ask the tutorial for the window that goes with the chosen tool.
			Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutCleanSelected);
			break;
		case R.id.btnFeed:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			ToolManager.instance().setCurrentTool(ToolBase.EToolType.eFeedFish);		
			Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutFoodIsSelected);
			break;
		case R.id.btnStore:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_StoreRoot);
			break;
		case R.id.btnBreed:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			WindowHelper.instance().showWindow(TSWindowEnum.we_BLChooseSlot);
			break;
		case R.id.btnPlay:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			Scene.instance().playFish();
			break;
		case R.id.btnShells:
			// Set before closing, so the flag is already true when the purchase screen opens; that
			// screen clears it again on close, on a buy or on back.
			ScreenIAP.isFromMainMenu = true;
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);		
			WindowHelper.instance().showWindow(TSWindowEnum.we_IAP);
			break;
		case R.id.btnSellAdultFish:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			Scene.instance().sellAdultFish();
			break;
		case R.id.btnInstantGrow:
			WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
			Scene.instance().instantGrowFishInCurrentTank();
			break;
		case R.id.btnSound:
			// Sound does not close the menu: it flips the stored setting, applies it to playback,
			// then redraws the button from the new value.
			GameState.instance().switchSound();
			SoundHelper.instance().updatePlaySound();
			updateSoundButtonStates();
			break;
		case R.id.btnFriends:
			{
				WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
				// Friends closes the menu and passes control to the social manager's TOS check.
				SocialManager.instance().checkTOSStatus();
			}
			break;
		default:
			
		}
	}

	@Override
	public void onBackPressed() {
		// Back only closes the menu and opens no window after it.
		WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}

}
