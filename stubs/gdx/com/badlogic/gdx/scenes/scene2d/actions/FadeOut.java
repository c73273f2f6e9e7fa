// Stand-in for libGDX 0.9.x FadeOut: the actor's alpha goes from its current value to 0 over the duration.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public class FadeOut extends Action {
    private float startAlpha;

    private FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut $(float duration) {
        return new FadeOut(duration);
    }

    @Override
    protected void begin() {
        startAlpha = target.color.a;
    }

    @Override
    protected void update(float percent) {
        target.color.a = startAlpha * (1 - percent);
    }
}
