// Stand-in for libGDX 0.9.x GL10: the two clear calls the game makes; the backend's instance does nothing.
package com.badlogic.gdx.graphics;

public interface GL10 {
    int GL_DEPTH_BUFFER_BIT = 0x00000100;
    int GL_COLOR_BUFFER_BIT = 0x00004000;

    void glClearColor(float red, float green, float blue, float alpha);

    void glClear(int mask);
}
