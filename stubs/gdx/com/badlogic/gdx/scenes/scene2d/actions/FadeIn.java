// Stand-in for libGDX 0.9.x FadeIn: the actor's alpha goes from 0 to 1 over the duration.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class FadeIn extends Action {
    private FadeIn(float duration) {
        super(duration);
    }

    public static FadeIn $(float duration) {
        return new FadeIn(duration);
    }

    @Override
    protected void begin() {
        target.color.a = 0;
    }

    @Override
    protected void update(float percent) {
        target.color.a = percent;
    }
}
