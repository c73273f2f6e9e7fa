/*
 * A 64x64 main-menu button whose look follows the current tool. menu_button.png is cut into a grid
 * of 64-pixel cells. Each row holds one style (pointer, clean, feed, empty), with the up image in
 * column 0 and the down image in column 1. For add-fish and add-plant tools, updateStyle asks
 * TTextureManager for the item image. draw then polls each frame until that texture is loaded and
 * shows it as an icon over the button. preloadTextures lets the sheet be loaded before
 * createInstance runs.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caltania.graphics.TTexture;
import com.caltania.graphics.TTextureManager;
import com.caltania.tools.ToolBase;

public class CtrlMainMenuBtn extends Button {

   private static final String buttonTex = "res/drawable/menu_button.png";

   Texture buttonTexture;
   private ButtonStyle stylePointer = null;
   private ButtonStyle styleClean = null;
   private ButtonStyle styleFeed = null;
   private ButtonStyle styleEmpty = null;

   private Image objIcon;
   private TextureRegion emptyTexRegion;

   /**
    * The texture waiting to become the icon. It is non-null only between updateStyle choosing an
    * add tool and the first draw that finds the texture loaded.
    */
   private TTexture textureToWait;

   public CtrlMainMenuBtn(ButtonStyle style) {
      super(style);
   }

   public static void preloadTextures() {
      TTextureManager.getTexFR(buttonTex);
   }

   public static CtrlMainMenuBtn createInstance() {

      Texture tex = TTextureManager.getTexFR(buttonTex);
      // x and y act as a cursor into the sheet. x moves to the down column and then back to 0, and
      // y moves down one row per style: pointer at y 0, clean at 64, feed at 128, empty at 192.
      int x = 0, y = 0, width = 64, height = 64;

      ButtonStyle stylePointer = new ButtonStyle();
      TextureRegion region;

      region = new TextureRegion(tex, x, y, width, height);
      stylePointer.up = new NinePatch(region);
      x += width;

      region = new TextureRegion(tex, x, y, width, height);
      stylePointer.down = new NinePatch(region);
      y += height;
      x =  0;

      CtrlMainMenuBtn btn = new CtrlMainMenuBtn(stylePointer);
      btn.width = stylePointer.down.getTotalWidth();
      btn.height = stylePointer.down.getTotalHeight();

      // This placeholder region is shown whenever there is no item icon.
      btn.emptyTexRegion = new TextureRegion(TTextureManager.getTexFR("res/drawable/empty.png"));

      btn.stylePointer = stylePointer;

      // CLEAN
      btn.styleClean = new ButtonStyle();
      region = new TextureRegion(tex, x, y, width, height);
      btn.styleClean.up = new NinePatch(region);
      x += width;

      region = new TextureRegion(tex, x, y, width, height);
      btn.styleClean.down = new NinePatch(region);
      y += height;
      x = 0;


      // FEED
      btn.styleFeed = new ButtonStyle();
      region = new TextureRegion(tex, x, y, width, height);
      btn.styleFeed.up = new NinePatch(region);
      x += width;

      region = new TextureRegion(tex, x, y, width, height);
      btn.styleFeed.down = new NinePatch(region);
      y += height;
      x = 0;

      // EMPTY
      btn.styleEmpty = new ButtonStyle();
      region = new TextureRegion(tex, x, y, width, height);
      btn.styleEmpty.up = new NinePatch(region);
      x += width;

      region = new TextureRegion(tex, x, y, width, height);
      btn.styleEmpty.down = new NinePatch(region);
      y += height;

      btn.objIcon = new Image(btn.emptyTexRegion);
      // The icon ignores touches, so a tap on it still reaches the button.
      btn.objIcon.touchable = false;
      btn.add(btn.objIcon);

      return btn;
   }

   /**
    * Each call first hides the icon and drops any pending texture, so an earlier item image cannot
    * appear later. Any tool type without a case keeps the current style.
    */
   public void updateStyle(ToolBase.EToolType tt, String imageName)  {
      objIcon.visible = false;
      objIcon.setRegion(emptyTexRegion);
      textureToWait = null;

      switch (tt) {
      case ePointer:
         setStyle(stylePointer);
         break;

      case eCleanTank:
         setStyle(styleClean);
         break;

      case eFeedFish:
         setStyle(styleFeed);
         break;

      case eAddFish:
      case eAddPlant:
         setStyle(styleEmpty);

         // The texture may not be loaded yet, so it is only stored here and swapped in by draw.
         textureToWait = TTextureManager.instance().getTexture(imageName);
         break;
      }
   }

   @Override
   public void draw(SpriteBatch batch, float parentAlpha) {
      // This check runs every frame. Once the texture reports it is loaded, the icon gets its
      // region and a scale of 0.8, and the pending reference is cleared so the swap happens only
      // once.
      if (textureToWait != null && textureToWait.getIsLoaded()) {
         objIcon.setRegion(new TextureRegion(textureToWait.getTexture()));
         objIcon.scaleX = 0.8f;
         objIcon.scaleY = 0.8f; 
         textureToWait = null;
         objIcon.visible = true;
      }

      // The icon is set to x = 4, y = 4 before each draw, which keeps it inset inside the 64-pixel
      // cell.
      objIcon.x = 4;
      objIcon.y = 4;

      super.draw(batch, parentAlpha);
   }
}
