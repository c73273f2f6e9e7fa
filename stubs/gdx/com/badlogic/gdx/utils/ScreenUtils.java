// Stand-in for libGDX 0.9.x ScreenUtils: there is no frame buffer, so the read-back is width*height RGBA8888 zero bytes.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;

public class ScreenUtils {
    public static byte[] getFrameBufferPixels(boolean flipY) {
        return new byte[Gdx.graphics.getWidth() * Gdx.graphics.getHeight() * 4];
    }
}
