// Stand-in for libGDX 0.9.x Graphics (type of Gdx.graphics): surface size, frame timing and the GL10 handle.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
    int getWidth();

    int getHeight();

    float getDeltaTime();

    int getFramesPerSecond();

    GL10 getGL10();
}
