// Stand-in for libGDX 0.9.x GLSurfaceViewCupcake: the game view. It extends android.opengl.GLSurfaceView but has no
// renderer thread; queueEvent, onPause, onResume and size changes go to the AndroidGraphics frame loop.
package com.badlogic.gdx.backends.android.surfaceview;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.badlogic.gdx.backends.android.AndroidGraphics;

public class GLSurfaceViewCupcake extends GLSurfaceView {
    private final AndroidGraphics graphics;

    public GLSurfaceViewCupcake(Context context, AndroidGraphics graphics) {
        super(context);
        this.graphics = graphics;
    }

    @Override
    public void queueEvent(Runnable r) {
        graphics.queueEvent(r);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        graphics.frameNow();
    }

    @Override
    public void onPause() {
        graphics.pause();
    }

    @Override
    public void onResume() {
        graphics.resume();
    }
}
