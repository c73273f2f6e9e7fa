/*
 * An Android layout control that shows one breeding-lab slot. When inflation finishes, it inflates
 * its child layout and sets a click listener. setIndex then reads the slot's data from BreedingLab
 * and switches the lock, label, hybrid fish icon and progress bar to match. Clicking a locked slot
 * opens a confirmation box that buys the slot and reloads the parent screen given to setParent.
 * Clicking a bought slot makes it the current slot and opens the slot window. setIndex uses
 * findViewById, so it only works after inflation.
 */
package com.caltania.windows.controls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.breedinglab.BreedingLab;
import com.caltania.breedinglab.BreedingLabData;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Database;
import com.caltania.helpers.FileManager;
import com.caltania.windows.ScreenBLChooseSlot;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;

public class CtrlBreedingLabSlot extends AbsoluteLayout {
   /**
    * Slot data from the last setIndex call; it is null if BreedingLab had no slot at that index.
    */
   BreedingLabData bld;
   /**
    * Recomputed by each setIndex call; it decides which branch the click listener takes.
    */
   boolean isBought = true;
   
   ScreenBLChooseSlot parent;
   
   public CtrlBreedingLabSlot(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   public CtrlBreedingLabSlot(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public CtrlBreedingLabSlot setParent(ScreenBLChooseSlot parent) {
      this.parent = parent;
      return this;
   }
   
   /**
    * Inflates bl_slotctrl into this layout, so the child views that setIndex looks up exist.
    */
   void create() {
      DolphinPlayApplication.instance().getLayoutInflater().inflate(R.layout.bl_slotctrl, this);
      
      setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            if (!isBought) {
               // The confirmation box is built in a Runnable posted to WindowHelper's handler, so
               // it runs after this click returns.
               WindowHelper.instance().getHandler().post(new Runnable() {
                  
                  @Override
                  public void run() {
                     // The price grows with the number of slots already held: with 2 slots, (2 +
                     // 1) * 10 = 30 shells.
                     int cost = ((BreedingLab.instance().getNumSlots() + 1) * 10);
                     String txt = String.format("Unlocking this crossbreeding slot cost %d shells. Would you liket to unlock this?", cost);
                     WindowHelper.instance().getOkMessageBox(getContext(), txt, false).setOkClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                           // After the purchase, the parent screen is reloaded so the new state
                           // shows; this does nothing if no parent was set.
                           BreedingLab.instance().buySlot(CtrlBreedingLabSlot.this);
                           reloadParent();
                        }
                     }).showModal();
                  }
               });
            } else {
               // The slot data is stored as current before the windows are switched, so the slot
               // window has it when it opens.
               BreedingLab.instance().setCurrentSlot(bld);
               WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
               WindowHelper.instance().showWindow(TSWindowEnum.we_BLSlot);
            }
         }
      });
   }
   
   public CtrlBreedingLabSlot(Context context) {
      super(context);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      create();
   }
   
   public boolean getIsBought() {
      return isBought;
   }
   
   /**
    * Resets every child view to its default first, then picks one of three states: locked (no data
    * or not bought, label "BUY"), bought but idle ("Tap to Enter"), or breeding (hybrid icon with
    * the label hidden). The progress bar is added only while breeding is not complete.
    */
   public CtrlBreedingLabSlot setIndex(int index) {
      isBought = true;
      
      bld = BreedingLab.instance().getBreedingSlot(index);
      
      TextView lbl = (TextView)findViewById(R.id.textViewLabel);
      
      findViewById(R.id.imageViewProgress).setVisibility(View.INVISIBLE);
      findViewById(R.id.imageViewProgressBg).setVisibility(View.INVISIBLE);
      // The fish icon and the label are reset too, as the control may have shown another index.
      findViewById(R.id.imageViewFishIcon).setVisibility(View.INVISIBLE);
      lbl.setVisibility(View.VISIBLE);
      
      // A missing slot is treated the same as an unbought one, so clicking it offers to buy.
      if (bld == null || !bld.isBought()) {
         findViewById(R.id.imageViewLock).setVisibility(View.VISIBLE);
         lbl.setText("BUY");
         isBought = false;
      } else {
         findViewById(R.id.imageViewLock).setVisibility(View.INVISIBLE);
         
         if (!bld.isBreedStarted()) {
            lbl.setText("Tap to Enter");
         } else {
            ImageView iv = (ImageView)findViewById(R.id.imageViewFishIcon);

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon name is looked up by hybrid id, turned into a file path by FileManager, and
            // decoded from that file.
            String icon = Database.instance().getObj(bld.hybrid_id).icon;
         
            icon = FileManager.instance().getPathToFile(icon);
            // This FIT_XY replaces the FIT_CENTER set above, so the bitmap is stretched to fill
            // the view.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(BitmapFactory.decodeFile(icon));
            iv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            lbl.setVisibility(View.INVISIBLE);

            if (!bld.isBreedingComplete()) {
               findViewById(R.id.imageViewProgress).setVisibility(View.VISIBLE);
               findViewById(R.id.imageViewProgressBg).setVisibility(View.VISIBLE);
            
               ImageView progressView = (ImageView)findViewById(R.id.imageViewProgress);
               ClipDrawable progress = (ClipDrawable)progressView.getDrawable();
            
               // ClipDrawable levels run from 0 to 10000, so a value of 45 percent becomes level
               // 4500 and shows 45% of the bar.
               progress.setLevel(BreedingLab.instance().getBreedingProgressPercents(bld) * 100);
            }
         }
      }
      
      return this;
   }
   
   public void reloadParent() {
      if (parent != null) {
         parent.reload();
      }
   }
}
