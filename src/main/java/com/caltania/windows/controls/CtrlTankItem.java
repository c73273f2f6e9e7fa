/*
 * A 128x136 group for one tank in the tank list. It holds the tank's screenshot thumbnail, an
 * aquarium frame that makes the tank current when clicked, Rename and Sell buttons, and the tank
 * name. The constructor registers itself with the TankState, and createThumb can be called again
 * later to swap the screenshot. Both buttons do nothing while a friend's tank is shown, and
 * selling rebuilds the whole tank list.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.TankState;
import com.caltania.social.SocialManager;
import com.caltania.windows.UIBase;
import com.caltania.windows.WindowHelper;

public class CtrlTankItem extends Group {

   public static final int xOffset = 115;

   private Image screenshot = null;
   private TankState ts = null;
   private Image frame = null;

   public CtrlTankItem (final TankState ts) {
      this.ts = ts;
      // The TankState keeps this control, so the tank's state can reach the item shown in the
      // list.
      this.ts.setControlFromScrollPane(this);
      createThumb();

      // The thumbnail is added before the frame, so the frame is drawn over it.
      addActor(screenshot);

      frame = new Image(new Texture(Gdx.files.classpath("res/drawable/aquarium.png")));
      frame.setClickListener(new ClickListener() {

         @Override
         public void click(Actor actor, float x, float y) {
            Scene.instance().setCurrentTank(ts);
         }
      }
            );
      // The frame sits at y = 32, which leaves the strip below it for the buttons at y = 3.
      frame.y = 32;
      addActor(frame);

      CtrlImageBtnWithText btnRename = CtrlImageBtnWithText.createInstanceWithText("Rename");
      btnRename.x = 5;
      btnRename.y = 3;
      btnRename.setClickListener(new ClickListener() {

         @Override
         public void click(Actor actor, float x, float y) {
            if (!SocialManager.instance().isFriendTank()) {
               WindowHelper.instance().showRenameDialog(ts);
            }
         }
      });

      addActor(btnRename);

      CtrlImageBtnWithText btnSell = CtrlImageBtnWithText.createInstanceWithText("Sell");
      btnSell.x = 60;
      btnSell.y = 3;
      btnSell.setClickListener(new ClickListener() {

         @Override
         public void click(Actor actor, float x, float y) {
            if (!SocialManager.instance().isFriendTank()) {
               Scene.instance().sellTank(ts);
               // The list is rebuilt after the sale, so this item is replaced rather than updated.
               WindowHelper.instance().getUI().recreateTanksScroll();
            }
         }
      });

      addActor(btnSell);

      Label.LabelStyle lblStyle = new Label.LabelStyle(UIBase.getFont(UIBase.FontType.verdanaBold14), Color.BLACK);
      Label lblTankName = new Label(ts.name, lblStyle);
      // This color replaces the black given in the label style.
      lblTankName.color.set(53f / 255f, 129f / 255f, 121f / 255f, 1f);
      width = 128;
      height = 136;
      lblTankName.x = (width - lblTankName.getPrefWidth()) / 2;
      // The name is centred horizontally and placed 5 pixels below the top of the 136-high item.
      lblTankName.y = (height - lblTankName.getPrefHeight() - 5);

      addActor(lblTankName);
   }

   @Override
   public void draw(SpriteBatch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
   }

   /**
    * The first call creates the image, from the thumbnail file at its absolute path or, if there
    * is no name, from the bundled empty thumbnail. Later calls only replace the region when a
    * thumbnail name exists; a null name keeps the current image.
    */
   public void createThumb() {
      String screenshotFileName = ts.getThumbName();
      if (screenshot == null) {
         if (screenshotFileName != null) {
            screenshot = new Image(new Texture(Gdx.files.absolute(screenshotFileName)));
         } else {
            screenshot = new Image(new Texture(Gdx.files.classpath("res/drawable/tank_empty_thumb.png")));
         }

         screenshot.x = 16;
         screenshot.y = 40;
      } else if (screenshotFileName != null) {
         screenshot.setRegion(new TextureRegion(new Texture(Gdx.files.absolute(screenshotFileName))));
      }

      // The width is forced to 96 on every call, whatever the image's own width.
      screenshot.width = 96;
   }
}
