// Stand-in for libGDX 0.9.x MoveTo: moves the actor linearly from where it is to x, y over the duration.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class MoveTo extends Action {
    private final float x, y;
    private float startX, startY;

    private MoveTo(float x, float y, float duration) {
        super(duration);
        this.x = x;
        this.y = y;
    }

    public static MoveTo $(float x, float y, float duration) {
        return new MoveTo(x, y, duration);
    }

    @Override
    protected void begin() {
        startX = target.x;
        startY = target.y;
    }

    @Override
    protected void update(float percent) {
        target.x = startX + (x - startX) * percent;
        target.y = startY + (y - startY) * percent;
    }
}
