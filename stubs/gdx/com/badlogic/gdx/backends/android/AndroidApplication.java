// Stand-in for libGDX 0.9.x AndroidApplication: an Activity that sets up Gdx.* and shows the game view, whose frame
// loop (AndroidGraphics) drives the ApplicationListener on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

public class AndroidApplication extends Activity implements Application {
    protected AndroidGraphics graphics;
    protected ApplicationListener listener;

    /**
     * useGL20 is ignored here and Gdx.gl is always a do-nothing GL10, while libGDX uses the flag
     * to choose the GL version.
     */
    public void initialize(ApplicationListener listener, boolean useGL20) {
        this.listener = listener;
        graphics = new AndroidGraphics(this, listener);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = new Input();
        Gdx.files = new Files(getAssets());
        Gdx.gl = graphics.getGL10();
        setContentView(graphics.getView());
    }

    public Preferences getPreferences(String name) {
        return new Preferences(getSharedPreferences(name, MODE_PRIVATE));
    }

    public void exit() {
        finish();
    }

    protected void onResume() {
        super.onResume();
        graphics.getView().onResume();
    }

    protected void onPause() {
        graphics.getView().onPause();
        super.onPause();
    }

    protected void onDestroy() {
        graphics.destroy();
        super.onDestroy();
    }
}
