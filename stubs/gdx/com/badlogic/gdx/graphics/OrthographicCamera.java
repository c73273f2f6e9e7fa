// Stand-in for libGDX 0.9.x OrthographicCamera: position and viewport size, and unproject by plain orthographic maths.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public final Vector3 position = new Vector3();
    public float viewportWidth, viewportHeight;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    /** Turns a screen point (pixels over the whole surface, y down) into world coordinates, in place. */
    public void unproject(Vector3 v) {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        v.x = position.x + (v.x / w - 0.5f) * viewportWidth;
        v.y = position.y + ((h - v.y) / h - 0.5f) * viewportHeight;
    }
}
