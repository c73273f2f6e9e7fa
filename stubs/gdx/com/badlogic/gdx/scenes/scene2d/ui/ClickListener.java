// Stand-in for libGDX 0.9.x scene2d.ui ClickListener: told when a Button or Image is released inside itself.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ClickListener {
    void click(Actor actor, float x, float y);
}
