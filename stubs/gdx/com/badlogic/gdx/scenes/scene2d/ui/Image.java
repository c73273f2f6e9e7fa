// Stand-in for libGDX 0.9.x scene2d.ui Image: an actor the size of its region; with a ClickListener it takes touches
// and is clicked when released inside itself. Draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;

public class Image extends Actor {
    private TextureRegion region;
    private ClickListener listener;

    public Image(Texture texture) {
        this(new TextureRegion(texture));
    }

    public Image(TextureRegion region) {
        this.region = region;
        width = getPrefWidth();
        height = getPrefHeight();
    }

    /** Scaling and align only place the drawn region. */
    public Image(TextureRegion region, Scaling scaling, int align) {
        this(region);
    }

    /** Keeps the actor's size. */
    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public float getPrefWidth() {
        return region.getRegionWidth();
    }

    public float getPrefHeight() {
        return region.getRegionHeight();
    }

    @Override
    protected Actor touchDown(float x, float y, int pointer) {
        return listener != null ? this : null;
    }

    @Override
    protected void touchUp(float x, float y, int pointer) {
        if (listener != null && hit(x, y) != null) {
            listener.click(this, x, y);
        }
    }
}
