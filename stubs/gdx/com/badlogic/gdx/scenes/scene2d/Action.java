// Stand-in for libGDX 0.9.x scene2d Action: changes its actor linearly over a duration, advanced by Actor.act.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
    protected Actor target;
    private final float duration;
    private float time;

    protected Action(float duration) {
        this.duration = duration;
    }

    public void setTarget(Actor actor) {
        target = actor;
        begin();
    }

    public void act(float delta) {
        time += delta;
        update(duration > 0 ? Math.min(1, time / duration) : 1);
    }

    public boolean isDone() {
        return time >= duration;
    }

    /** Takes the start values from the target. */
    protected abstract void begin();

    protected abstract void update(float percent);
}
