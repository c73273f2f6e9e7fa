/*
 * An Image actor loaded from a classpath texture and sized to its preferred size, so it shows at
 * the texture's own size. It draws no text.
 */
package com.caltania.windows.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

public class CtrlImageWithText extends Image {

   public CtrlImageWithText(String texName) {
      super(new TextureRegion(new Texture(Gdx.files.classpath(texName))), Scaling.none, 12);
      
      height = getPrefHeight();
      width = getPrefWidth();
   }

}
