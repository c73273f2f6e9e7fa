// Stand-in for libGDX 0.9.x SpriteBatch: keeps the projection, colour and begin/end state; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Here no GL context is needed to build one, unlike libGDX, whose constructor creates a mesh.
 */
public class SpriteBatch {
    private final Matrix4 projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    private final Color color = new Color(1, 1, 1, 1);
    private boolean drawing;

    public Matrix4 getProjectionMatrix() {
        return projection;
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void begin() {
        if (drawing) {
            throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        }
        drawing = true;
    }

    public void end() {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        drawing = false;
    }

    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
            boolean flipX, boolean flipY) {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        }
    }

    /** Nothing is held on a GPU here. */
    public void dispose() {
    }
}
