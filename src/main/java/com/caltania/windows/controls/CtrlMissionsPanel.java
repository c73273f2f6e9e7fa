/*
 * A mission panel made of a button cut from the halves of pnl_mission.png, with a white label laid
 * over it. The label wraps at 160 pixels and is as tall as the button. setText only replaces the
 * label's text.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.windows.UIBase;

public class CtrlMissionsPanel extends Group {
   CtrlImageBtnWithText btn;
   Label lbl = null;
   
   public CtrlMissionsPanel () {
      btn = CtrlImageBtnWithText.createInstanceWithTextureName("res/drawable/pnl_mission.png");
      addActor(btn);
      
      Label.LabelStyle lblStyle = new Label.LabelStyle(UIBase.getFont(UIBase.FontType.arialBold11), Color.WHITE);
      lbl = new Label("", lblStyle);
      // With a fixed width and wrapping on, long mission text breaks into lines at 160 pixels.
      lbl.width = 160;
      lbl.height = btn.height;
      lbl.setAlignment(0);
      lbl.setWrap(true);
      addActor(lbl);
   }
   
   public void setText(String text) {
      lbl.setText(text);
   }

}
