package com.caltania.windows.controls;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.TankState;
import com.caltania.persistance.Viewport;

/**
 * The HUD's tanks list: one CtrlTankItem per tank, in a row. Closed, it rests just above the
 * screen; the UI slides it down to open it.
 */
public class CtrlTanksScrollPane extends Group {

   public boolean opened = false;

   public CtrlTanksScrollPane () {
      width = Viewport.getUIWidth();
      height = 136;
      x = 0;
      y = Viewport.getUIHeight();
   }

   public void create() {
      clear();
      int i = 0;
      for (TankState ts : Scene.instance().getTanks()) {
         CtrlTankItem item = new CtrlTankItem(ts);
         item.x = i * CtrlTankItem.xOffset;
         item.y = 0;
         addActor(item);
         i++;
      }
   }

   /**
    * Takes a raw touch point (screen pixels, y from the top) and returns the index of the tank
    * tile under it, or -1.
    */
   public int getTankIndexUnderPoint(Vector2 v) {
      float localX = v.x * Viewport.getUIWidth() / Viewport.getWidth() - x;
      float localY = (Viewport.getHeight() - v.y) * Viewport.getUIHeight() / Viewport.getHeight() - y;
      if (localX < 0 || localY < 0 || localY > height)
         return -1;

      int index = (int)(localX / CtrlTankItem.xOffset);
      return index < Scene.instance().getTanks().size() ? index : -1;
   }
}
