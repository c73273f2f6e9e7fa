/*
 * Builds the in-game heads-up layer on a stage. It holds a main-menu button at the bottom right
 * and currency and experience counters along the top. It also holds a sliding tank list with its
 * toggle button, missions and events buttons, a fading mission panel and a hidden Home button.
 * Horizontal positions are scaled from a 480-unit-wide layout to the current UI width. Click
 * listeners open windows through WindowHelper or switch tools, while updateGui reads GameState and
 * GameConfig to refresh the counters. The counters exist only when DebugOptimization.enabledRTT()
 * is true.
 */
package com.caltania.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.dolphinplay.DebugOptimization;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.helpers.IntValue;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Viewport;
import com.caltania.social.SocialManager;
import com.caltania.tools.ToolBase;
import com.caltania.tools.ToolManager;
import com.caltania.windows.controls.CtrlImageBtnWithText;
import com.caltania.windows.controls.CtrlLabelGameScreen;
import com.caltania.windows.controls.CtrlMainMenuBtn;
import com.caltania.windows.controls.CtrlMissionsPanel;
import com.caltania.windows.controls.CtrlTanksScrollPane;

public class UI extends UIBase {
	BitmapFont font;
	Actor clickedActor = null;
	
	/**
	 * Created at field initialization so the constructor can size and place it before anything
	 * that is positioned relative to it.
	 */
	CtrlMainMenuBtn				btnMainMenu    = CtrlMainMenuBtn.createInstance();
	
	CtrlLabelGameScreen			lblBucks;
	CtrlLabelGameScreen			lblCoins;
	CtrlLabelGameScreen			lblExperiense;
	Label						lblLevel;	
	
	public CtrlTanksScrollPane	tanksListPane;
	CtrlImageBtnWithText 		btnScrollTanks; 
	CtrlMissionsPanel			pnlMissionInfo;
	
	CtrlImageBtnWithText 		btnMissions; 	
	CtrlImageBtnWithText 		btnEvents; 	

	public  CtrlImageBtnWithText 		btnReturnToHome;
	
	public UI(float width, float height, boolean stretch) {
		super(width, height, stretch);
		
		// Right-aligns the button; y = 0 is the bottom edge, because UIBase centers the camera on
		// half the UI height.
		this.btnMainMenu.x = Viewport.getUIWidth() - this.btnMainMenu.width;
		this.btnMainMenu.y = 0;
		this.btnMainMenu.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				btnMainMenu.updateStyle(ToolBase.EToolType.ePointer, "");
				ToolManager.instance().setCurrentTool(ToolBase.EToolType.ePointer);
				WindowHelper.instance().showWindow(TSWindowEnum.we_MainMenu);
			}
		});
		

		
        addActor(this.btnMainMenu);		

		Label.LabelStyle labelStyle;
		labelStyle = new Label.LabelStyle(UIBase.getFont(FontType.verdanaBold14), 
										  new Color(50f/255f, 79f/255f, 133f/255f, 1f));			
		// The counters and the level label are created only inside this check; when it is false
		// those fields stay null, so updateGui repeats the same check before touching them.
		if (DebugOptimization.enabledRTT())
		{
			this.lblBucks = new CtrlLabelGameScreen("res/drawable/menu_coinsbg.png", "res/drawable/menu_dolphinbucksno.png",70);
			// Pins the counter to the top edge, raised 5 units so part of its background extends
			// past the top of the screen.
			this.lblBucks.y =  Viewport.getUIHeight() - this.lblBucks.height + 5;
			this.lblBucks.x =  -7;
			this.lblBucks.btn.setClickListener(new ClickListener() {
				
				@Override
				public void click(Actor actor, float x, float y) {
					WindowHelper.instance().showWindow(TSWindowEnum.we_IAP);
				}
			});	        
	        addActor(this.lblBucks);

			this.lblCoins = new CtrlLabelGameScreen("res/drawable/menu_dophinbucksbg.png", "res/drawable/menu_coinsno.png",80);
			this.lblCoins.y =  Viewport.getUIHeight() - this.lblCoins.height + 5;
			// x scales from a 480-wide layout: on an 800-wide UI this is 800 * 100 / 480 ≈ 166.7.
			this.lblCoins.x =  Viewport.getUIWidth() * 100/480f;
			addActor(this.lblCoins);

			this.lblExperiense = new CtrlLabelGameScreen("res/drawable/menu_scorebg.png", "res/drawable/menu_scoreno.png",90);
			this.lblExperiense.y =  Viewport.getUIHeight() - this.lblExperiense.height + 5;
			this.lblExperiense.x =  Viewport.getUIWidth() * 340/480f;
			addActor(this.lblExperiense);
			
			
			this.lblLevel = new Label("", labelStyle);
			this.lblLevel.y = Viewport.getUIHeight() - 29;
			// Placeholder text gives the label a preferred width to center on until updateGui
			// writes the real level.
			this.lblLevel.setText("12");	
			// Centers the label on 370/480 of the width by subtracting half its preferred width.
			this.lblLevel.x = Viewport.getUIWidth() *370/480f - this.lblLevel.getPrefWidth()/ 2;          
	        addActor(this.lblLevel);
		}
		    
		// Inherited field; it is added to the stage only after the buttons, so it draws above
		// them.
		this.fpsLabel = new Label("fpsLabel",labelStyle);
		this.fpsLabel.x = 30;
		this.fpsLabel.y = 250;
        this.fpsLabel.color.set(Color.WHITE);
        this.fpsLabel.touchable = false;
		
		this.tanksListPane = new CtrlTanksScrollPane();
		this.addActor(this.tanksListPane);
		
		this.btnScrollTanks = CtrlImageBtnWithText.createInstanceWithTextureName("res/drawable/btn_tank.png", UIBase.FontType.verdanaBold14,  " ");
		this.btnScrollTanks.x = Viewport.getUIWidth() * 224/480f;
		this.btnScrollTanks.y = Viewport.getUIHeight() - this.btnScrollTanks.height;
		// Lifts the caption 6 units inside the button; the same lift is repeated after every later
		// setText on this button.
		this.btnScrollTanks.lblText.y += 6;
		this.btnScrollTanks.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				// The flag flips as soon as the half-second slide starts, not when it ends, so a
				// second click mid-slide reverses direction.
				if (tanksListPane.opened) {
					// Closing parks the pane at y equal to the UI height, just above the visible
					// area, and returns the button to the top edge.
					tanksListPane.action(MoveTo.$(0, Viewport.getUIHeight(), .5f));
					btnScrollTanks.action(MoveTo.$(btnScrollTanks.x, Viewport.getUIHeight() - btnScrollTanks.height, .5f));
					tanksListPane.opened = false;
				} else {
					// Opening lowers the pane by its own height and places the button directly
					// under it, so the button stays reachable for closing the list.
					tanksListPane.action(MoveTo.$(0, Viewport.getUIHeight() - tanksListPane.height, .5f));
					btnScrollTanks.action(MoveTo.$(
							btnScrollTanks.x, 
							Viewport.getUIHeight() - tanksListPane.height - btnScrollTanks.height, 
							.5f));
					tanksListPane.opened = true;
					
					Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutTanksListIsOpened);
					
				}
			}
		});
		addActor(this.btnScrollTanks);
		
		this.pnlMissionInfo = new CtrlMissionsPanel();
		this.pnlMissionInfo.setText("");
		this.pnlMissionInfo.x = 50;
		this.pnlMissionInfo.y = 0;
		// Fully transparent until showMissionPanel fades it in.
		this.pnlMissionInfo.color.a = 0;
		this.addActor(this.pnlMissionInfo);
		
		btnMissions = CtrlImageBtnWithText.createInstanceWithTextureName("res/drawable/btn_mission.png");
		btnMissions.x = 0;
		btnMissions.y = 0;	
		btnMissions.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				WindowHelper.instance().showWindow(TSWindowEnum.we_Missions);
			}
		});
		
		this.addActor(btnMissions);
		
		
		btnEvents = CtrlImageBtnWithText.createInstanceWithTextureName("res/drawable/menu_events.png");
		btnEvents.x = 0;
		// Stacks the events button 60 units above the missions button at the bottom left.
		btnEvents.y = 60;	
		btnEvents.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				WindowHelper.instance().showWindow(TSWindowEnum.we_Events);
			}
		});
		
		this.addActor(btnEvents);
		
		this.addActor(fpsLabel);
		
		btnReturnToHome = CtrlImageBtnWithText.createInstance("res/drawable/btnno.png", "res/drawable/btnhi.png", UIBase.FontType.arialBold11, "Home");
		btnReturnToHome.y = 16;
		// Relies on btnMainMenu already being positioned; the Home button sits 64 units to its
		// left.
		btnReturnToHome.x = btnMainMenu.x - 64;
		
		btnReturnToHome.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				SocialManager.instance().returnToHome();
			}
		});
		
		this.addActor(btnReturnToHome);
		// Hidden by default; other code reaches the public field to decide when it appears.
		btnReturnToHome.visible = false;
	}
	
	@Override
	public void draw(){
		super.draw();
	} 

	/**
	 * Rebuilds the pane's content, then refreshes the counters and the tank caption.
	 */
	public void recreateTanksScroll() {
		this.tanksListPane.create();
		this.updateGui();
	}

	public void updateCurrentTankName(String name) {
		this.btnScrollTanks.setText(name);
		this.btnScrollTanks.lblText.y += 6;
		
	}

	public void updateGui() {
		if (DebugOptimization.enabledRTT())
		{
			this.lblBucks.setText(Integer.valueOf(GameState.instance().getBucks()).toString());
			this.lblCoins.setText(Integer.valueOf(GameState.instance().getCoins()).toString());
			
			// getLevelFromScore fills both holders as out-parameters: the current level and the
			// score needed for the next one.
			IntValue nextScore = new IntValue(0);
			IntValue level = new IntValue(0);
			GameConfig.instance().getLevelFromScore(level, nextScore);
			this.lblLevel.setText(Integer.valueOf(level.getValue()).toString());
			
			// Recenters on the constructor's spot, 370/480 of the width.
			this.lblLevel.x = Viewport.getUIWidth() *370/480f - this.lblLevel.getPrefWidth() / 2;
			// Shows progress as the score over the next threshold, e.g. "450/600".
			this.lblExperiense.setText(String.format("%d/%d", GameState.instance().getScore(), nextScore.getValue()));
			
			this.btnScrollTanks.setText(Scene.instance().getCurrentTank().name);
			this.btnScrollTanks.lblText.y += 6;
		}
	}

	public int getTankIndexUnderPoint(Vector2 v) {
		// A closed list is off screen, so every point maps to -1, meaning no tank.
		if (!this.tanksListPane.opened)
			return -1;
		
		return this.tanksListPane.getTankIndexUnderPoint(v);
	}
	
	public void showMissionPanel(String text){
		// The fade lasts one second, but the text is swapped immediately and so changes while the
		// panel is still fading in.
		pnlMissionInfo.action(FadeIn.$(1));
		pnlMissionInfo.setText(text);
	}
	
	public void hideMissionPanel(){
		// Only fades alpha back to 0; the text is kept and the panel stays on the stage.
		pnlMissionInfo.action(FadeOut.$(1));
	}


}
