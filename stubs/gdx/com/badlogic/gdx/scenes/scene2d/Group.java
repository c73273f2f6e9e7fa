// Stand-in for libGDX 0.9.x scene2d Group: an actor with children, which act, draw and take touches in order (top-most
// first for touches). Children are kept in a copy-on-write list, so every pass works on a snapshot.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Group extends Actor {
    private final List<Actor> children = new CopyOnWriteArrayList<Actor>();

    public void addActor(Actor actor) {
        if (actor.parent != null) {
            actor.parent.removeActor(actor);
        }
        children.add(actor);
        actor.parent = this;
    }

    public boolean removeActor(Actor actor) {
        if (!children.remove(actor)) {
            return false;
        }
        actor.parent = null;
        return true;
    }

    public void clear() {
        for (Actor child : children) {
            removeActor(child);
        }
    }

    /** The children, bottom first; iterating it works on a snapshot. */
    public List<Actor> getActors() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : children) {
            child.act(delta);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Unlike libGDX's Group, this applies no transform or offset of the group before its
        // children draw.
        for (Actor child : children) {
            if (child.visible) {
                child.draw(batch, parentAlpha * color.a);
            }
        }
    }

    @Override
    public Actor hit(float x, float y) {
        Actor[] all = children.toArray(new Actor[0]);
        for (int i = all.length - 1; i >= 0; i--) {
            Actor child = all[i];
            // Unlike libGDX, which undoes a child's rotation and scales about its origin, this
            // only subtracts the child's position and divides by its scale.
            Actor hit = child.visible && child.touchable ? child.hit((x - child.x) / child.scaleX, (y - child.y) / child.scaleY) : null;
            if (hit != null) {
                return hit;
            }
        }
        return super.hit(x, y);
    }

    @Override
    protected Actor touchDown(float x, float y, int pointer) {
        Actor[] all = children.toArray(new Actor[0]);
        for (int i = all.length - 1; i >= 0; i--) {
            Actor child = all[i];
            float cx = (x - child.x) / child.scaleX, cy = (y - child.y) / child.scaleY;
            if (child.visible && child.touchable && child.hit(cx, cy) != null) {
                Actor taken = child.touchDown(cx, cy, pointer);
                if (taken != null) {
                    return taken;
                }
            }
        }
        return null;
    }
}
