/*
 * Implements the libGDX application callbacks. It owns a single SpriteBatch and passes each frame
 * to the WindowHelper singleton, which draws the active window. Setup and render errors are logged
 * instead of thrown, so a failure leaves the loop running. The batch's projection follows the
 * screen size.
 */
package com.caltania.dolphinplay;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.graphics.TTexturePreload;
import com.caltania.helpers.Log;
import com.caltania.windows.TSWindowEnum;
import com.caltania.windows.WindowHelper;

public class DolphinPlayListener implements ApplicationListener
{
    SpriteBatch spriteBatch;
    Boolean paused = false;
    
    @Override
    public void create()
    {
        try
        {
            // On setup failure the exception is only logged, so the GUI may be partly built.
            Log.logInfo("DolphinPlayListener create");
            spriteBatch = new SpriteBatch();
            TTexturePreload.preload(); // preload empty textures
            
            WindowHelper.instance().showWindow(TSWindowEnum.we_Splash);
            WindowHelper.instance().mGameScreen.createGui();
        }
        catch (Exception ex)
        {
            Log.logErr("%s", ex.getLocalizedMessage());
        }
    }

    @Override
    public void dispose()
    {
        if (spriteBatch != null)
            spriteBatch.dispose();
    }
        
    @Override
    public void render()
    {
        try
        {
            // Catching RuntimeException keeps a single bad frame from ending the render loop.
            WindowHelper.instance().render(spriteBatch); 
        }
        catch(RuntimeException ex)
        {
            Log.logErr("%s", ex.getLocalizedMessage());
        }
    }

    @Override
    public void resize(int width, int height)
    {
        // Maps one world unit to one pixel with the origin at the bottom-left, so sprites are
        // placed in screen pixels.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }
        
}
