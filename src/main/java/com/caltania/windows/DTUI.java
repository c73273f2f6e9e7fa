/*
 * Builds the heads-up overlay for the training screen. It holds exit and pause buttons, a timer
 * and an item counter with their labels, and an fps label, all created only when
 * DebugOptimization.enabledUI() is on. The button listeners only record which actor was clicked.
 * draw acts on that record on the next frame, either toggling the game pause or unpausing and
 * closing the screen. It also copies DTScene's time and item strings into the labels before the
 * stage draws.
 */
package com.caltania.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltania.dolphinplay.DebugOptimization;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.Log;
import com.caltania.persistance.Viewport;
import com.caltania.windows.controls.CtrlImageBtnWithText;
import com.caltania.windows.controls.CtrlImageWithText;

public class DTUI extends UIBase
{
    CtrlImageBtnWithText btnExit;
    CtrlImageBtnWithText btnPause;
    CtrlImageWithText imgTimeLeft;
    Label lblTimeLeft;
    CtrlImageWithText imgItemsCollected;
    Label lblItemsCollected;
    BitmapFont font;

    /**
     * Set by either button's listener and cleared by draw after it acts, so each click is handled
     * once.
     */
    Actor clickedActor = null;


    public DTUI( float width, float height, boolean stretch )
    {
        super(width,height,stretch);

        if (DebugOptimization.enabledUI())
        {
            btnExit = CtrlImageBtnWithText.createInstance("res/drawable/btnno.png","res/drawable/btnhi.png",UIBase.FontType.verdanaBold14, "Exit");
            // Right-aligned at y 0.
            btnExit.x = Viewport.getUIWidth() - btnExit.width;
            btnExit.y = 0;

            btnExit.setClickListener(new ClickListener()
            {
                @Override
                public void click(Actor actor, float x, float y)
                {
                    clickedActor = actor;
                }
            });

            addActor(btnExit);

            font = new BitmapFont( Gdx.files.internal("data/fonts/ocr_a.fnt"),false);
            // Logs the OpenGL handle of the font's texture.
            Log.logInfo(String.format("Font loaded openGLId %d", font.getRegion().getTexture().getTextureObjectHandle() ));
            font.setScale(1.0f,1.0f);

            btnPause = CtrlImageBtnWithText.createInstanceWithTextureName("res/drawable/traindolphin_pause.png");
            // Centred horizontally, 5 units below the top.
            btnPause.x = Viewport.getUIWidth() / 2 - btnPause.width / 2;
            btnPause.y = Viewport.getUIHeight() - btnPause.height - 5;
            btnPause.setClickListener(new ClickListener()
            {
                @Override
                public void click(Actor actor, float x, float y)
                {
                    clickedActor = actor;
                }
            });
            addActor(btnPause);

            imgTimeLeft = new CtrlImageWithText("res/drawable/traindolphin_timer.png");
            imgTimeLeft.x = 0;
            // Top-left corner.
            imgTimeLeft.y =  Viewport.getUIHeight() - imgTimeLeft.getPrefHeight();
            addActor(imgTimeLeft);

            // One style, verdanaBold14 in RGB (50, 79, 133), serves both counter labels and the
            // fps label.
            Label.LabelStyle style = new Label.LabelStyle(UIBase.getFont(UIBase.FontType.verdanaBold14), new Color(50.0f / 255.0f, 79.0f / 255.0f, 133.0f / 255.0f, 1.0f));

            lblTimeLeft = new Label("", style );
            lblTimeLeft.y = Viewport.getUIHeight() - 21;
            // Both labels sit 21 units below the top; this one at half the timer image's width
            // minus 22.
            lblTimeLeft.x = imgTimeLeft.getPrefWidth() / 2 - 22;
            addActor(lblTimeLeft);

            imgItemsCollected = new CtrlImageWithText("res/drawable/traindolphin_star.png");
            imgItemsCollected.x = Viewport.getUIWidth() - imgItemsCollected.getPrefWidth();
            imgItemsCollected.y = Viewport.getUIHeight() - imgItemsCollected.getPrefHeight();
            addActor(imgItemsCollected);

            lblItemsCollected = new Label("", style );
            lblItemsCollected.y = Viewport.getUIHeight() - 21;
            // 4 units right of the star image's centre.
            lblItemsCollected.x = imgItemsCollected.x + imgItemsCollected.getPrefWidth() / 2 + 4;
            addActor(lblItemsCollected);


            fpsLabel = new Label("fpsLabel", style);
            // Placed at a fixed (30, 250) and tinted white.
            fpsLabel.x = 30;
            fpsLabel.y = 250;
            fpsLabel.color.set(Color.WHITE);

            addActor(fpsLabel);
        }


    }

    @Override
    public void draw()
    {
        // DTScene.instance() builds the scene if it does not exist yet. The labels exist only
        // with the UI switched on.
        if (DebugOptimization.enabledUI())
        {
            lblTimeLeft.setText(DTScene.instance().strTimeLeft);
            lblItemsCollected.setText(DTScene.instance().strItemsCollected);
        }

        if (clickedActor != null)
        {
            if (clickedActor == btnPause)
            {
                // Each press flips the pause, but while the level time is 0 DTScene.draw pauses
                // again on its next frame.
                GameTimer.pause(!GameTimer.getPaused());
            }else if (clickedActor == btnExit)
            {
                // Leaves the screen without returnToTank, so no state is saved and no missions are
                // validated here. A pause is left off, so the tank runs on.
                GameTimer.pause(false);
                WindowHelper.instance().closeDolphinTrainScreen();
            }

            // Cleared so the action is not repeated on the next frame.
            clickedActor = null;
        }

        // Runs after the label updates, so this frame shows the new text.
        super.draw();

    }
}
