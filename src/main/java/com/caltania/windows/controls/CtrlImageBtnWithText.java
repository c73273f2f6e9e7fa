/*
 * A libGDX scene2d Button with nine-patch images for its up and down states and a white label
 * centred on top. Every factory overload ends in the TextureRegion version of createInstance. The
 * other overloads load images from the classpath, either as two files or as one texture split into
 * halves, and fill in the default font, empty text or default button images. setText re-centres
 * the label after the text changes.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.windows.UIBase;

public class CtrlImageBtnWithText extends Button {
   
   public Label lblText = null;
   
   public CtrlImageBtnWithText (ButtonStyle style) {
      super(style);
   }
   
   public static CtrlImageBtnWithText createInstance (String btnNo, String btnHi, UIBase.FontType ft, String text) {
      
      TextureRegion trUp = new TextureRegion(new Texture(Gdx.files.classpath(btnNo)));
      TextureRegion trDown = new TextureRegion(new Texture(Gdx.files.classpath(btnHi)));
      
      return createInstance (trUp, trDown, ft, text);
   }
   
   public static CtrlImageBtnWithText createInstance (TextureRegion trUp, TextureRegion trDown, UIBase.FontType ft, String text) {
      
      ButtonStyle style = new ButtonStyle();
      style.up = new NinePatch(trUp);
      style.down = new NinePatch(trDown);
      
      CtrlImageBtnWithText btn = new CtrlImageBtnWithText(style);
      // The button's size comes from the down image. The label is then centred in it: a 100-wide
      // button with a 40-wide label puts the label at x = 30.
      btn.width = style.down.getTotalWidth();
      btn.height = style.down.getTotalHeight();
      
      Label.LabelStyle lblStyle = new Label.LabelStyle(UIBase.getFont(ft), Color.WHITE);
      btn.lblText = new Label(text, lblStyle);
      btn.lblText.x = (btn.width - btn.lblText.getPrefWidth()) / 2;
      btn.lblText.y = (btn.height - btn.lblText.getPrefHeight()) / 2;
      btn.addActor(btn.lblText);
      
      return btn;
   }
   
   public static CtrlImageBtnWithText createInstanceWithTextureName (String btnTexture, UIBase.FontType ft, String text) {
      Texture tex = new Texture(Gdx.files.classpath(btnTexture));
      // The left half of the texture is the pressed image and the right half is the normal image.
      // For a 128-wide texture, down covers x 0 to 63 and up covers x 64 to 127.
      TextureRegion trDown = new TextureRegion(tex, 0, 0, tex.getWidth() / 2, tex.getHeight());
      TextureRegion trUp =  new TextureRegion(tex, tex.getWidth() / 2, 0, tex.getWidth() / 2, tex.getHeight());
      
      return createInstance(trUp, trDown, ft, text);
   }
   
   public static CtrlImageBtnWithText createInstanceWithTextureName (String btnTexture) {
      Texture tex = new Texture(Gdx.files.classpath(btnTexture));
      TextureRegion trDown = new TextureRegion(tex, 0, 0, tex.getWidth() / 2, tex.getHeight());
      TextureRegion trUp =  new TextureRegion(tex, tex.getWidth() / 2, 0, tex.getWidth() / 2, tex.getHeight());
      
      // This texture-only overload uses arialBold11 and an empty label.
      return createInstance(trUp, trDown, UIBase.FontType.arialBold11, "");
   }
   
   public static CtrlImageBtnWithText createInstance (String btnNo, String btnHi) {
      return createInstance(btnNo, btnHi, UIBase.FontType.arialBold11, "");
   }
   
   public static CtrlImageBtnWithText createInstanceWithText(String text) {
      // Uses the default btnno/btnhi images with the given text.
      return createInstance("res/drawable/btnno.png", "res/drawable/btnhi.png", UIBase.FontType.arialBold11, text);
   }

   public void setText(String text) {
      lblText.setText(text);
      // The preferred size changes with the text, so the label is centred again using the button's
      // current width and height.
      lblText.x = (width - lblText.getPrefWidth()) / 2;
      lblText.y = (height - lblText.getPrefHeight()) / 2;
   }
   
   public Label getLabel() {
      return lblText;
   }
}
