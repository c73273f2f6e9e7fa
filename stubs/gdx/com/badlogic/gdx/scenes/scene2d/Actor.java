// Stand-in for libGDX 0.9.x scene2d Actor: public position, size, colour and flags, actions, and the hit and touch
// rules Stage dispatches by. Draws nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Actor {
    public Group parent;
    public float x, y, width, height;
    public float scaleX = 1, scaleY = 1;
    public boolean visible = true, touchable = true;
    public final Color color = new Color(1, 1, 1, 1);
    private final List<Action> actions = new CopyOnWriteArrayList<Action>();

    /** May be called from any thread. */
    public void action(Action action) {
        action.setTarget(this);
        actions.add(action);
    }

    public void act(float delta) {
        for (Action action : actions) {
            action.act(delta);
            if (action.isDone()) {
                actions.remove(action);
            }
        }
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
    }

    public Actor hit(float x, float y) {
        return x > 0 && x < width && y > 0 && y < height ? this : null;
    }

    /** Returns the actor that takes the touch (it then gets touchUp and touchDragged), or null. */
    protected Actor touchDown(float x, float y, int pointer) {
        return null;
    }

    protected void touchUp(float x, float y, int pointer) {
    }

    protected void touchDragged(float x, float y, int pointer) {
    }

    /** Turns stage coordinates into this actor's coordinates, in place. */
    public Vector2 toLocalCoordinates(Vector2 point) {
        if (parent != null) {
            parent.toLocalCoordinates(point);
        }
        return point.set((point.x - x) / scaleX, (point.y - y) / scaleY);
    }
}
