/*
 * A 64-pixel-high group made of three parts. The first is a background image at x = 40, centred
 * vertically. The second is a button that uses the same texture for both states. The third is a
 * dark-blue label centred horizontally on xCenterForText and vertically in the group.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.windows.UIBase;

public class CtrlLabelGameScreen extends Group  {
   
   Label lblText = null;
   CtrlImageWithText imgBg = null;
   
   int xCenterForText = 0;
   public CtrlImageBtnWithText btn; 
   
   public CtrlLabelGameScreen (String texBg, String texBtn, int xCenterForText) {
   
      this.xCenterForText = xCenterForText;
      imgBg = new CtrlImageWithText (texBg);
      addActor (imgBg);
      imgBg.x = 40;
      // A background 40 high is placed at y = (64 - 40) / 2 = 12.
      imgBg.y = (64 - imgBg.height) / 2;
      
      btn = CtrlImageBtnWithText.createInstance(texBtn, texBtn);
      addActor (btn);
      
      Label.LabelStyle lblStyle = new Label.LabelStyle(UIBase.getFont(UIBase.FontType.arialBold11), new Color(50f / 255f, 79f / 255f, 133f / 255f, 1f));
      lblText = new Label("12345/12345", lblStyle);
      addActor(lblText);
      
      // The height must be set before setText, because setText uses it to centre the label
      // vertically.
      height = 64;
      
      setText("12345/12345");

   }
   
   public void setText(String text) {
      lblText.setText(text);
      lblText.x = xCenterForText - lblText.getPrefWidth() / 2;
      lblText.y = (height - lblText.getPrefHeight()) / 2;
   }

}
