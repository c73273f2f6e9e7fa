// Stand-in for libGDX 0.9.x scene2d.ui Button: a Group with an up/down style that takes pointer 0 even without a
// listener, and is clicked when released inside itself. Draws nothing; size is left to the caller.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Button extends Group {
    public static class ButtonStyle {
        public NinePatch up, down;
    }

    private ButtonStyle style;
    private ClickListener listener;

    public Button(ButtonStyle style) {
        setStyle(style);
    }

    public void setStyle(ButtonStyle style) {
        this.style = style;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void add(Actor actor) {
        addActor(actor);
    }

    @Override
    protected Actor touchDown(float x, float y, int pointer) {
        Actor taken = super.touchDown(x, y, pointer);
        return taken != null || pointer != 0 ? taken : this;
    }

    @Override
    protected void touchUp(float x, float y, int pointer) {
        if (listener != null && hit(x, y) != null) {
            listener.click(this, x, y);
        }
    }
}
