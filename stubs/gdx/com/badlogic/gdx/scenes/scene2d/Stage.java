// Stand-in for libGDX 0.9.x scene2d Stage: a root Group seen through an orthographic camera that spans the whole
// screen. Touches are mapped with the current camera and go to the top-most actor that takes them; that actor keeps
// the pointer until touchUp.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Stage {
    protected OrthographicCamera camera;
    private final Group root = new Group();
    private final SpriteBatch batch = new SpriteBatch();
    private final Actor[] focus = new Actor[20];

    public Stage(float width, float height, boolean stretch) {
        camera = new OrthographicCamera(width, height);
        camera.position.set(width / 2, height / 2, 0);
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public void act(float delta) {
        root.act(delta);
    }

    public void draw() {
        batch.begin();
        root.draw(batch, 1);
        batch.end();
    }

    /** Screen pixels (y down) to stage coordinates, through the current camera. */
    public Vector2 toStageCoordinates(int x, int y, Vector2 out) {
        Vector3 v = new Vector3(x, y, 0);
        camera.unproject(v);
        return out.set(v.x, v.y);
    }

    /** Returns whether an actor took the touch. */
    public boolean touchDown(int x, int y, int pointer, int button) {
        Vector2 p = toStageCoordinates(x, y, new Vector2());
        focus[pointer] = root.touchDown(p.x, p.y, pointer);
        return focus[pointer] != null;
    }

    /** Returns whether the pointer belonged to an actor, which then gets the release. */
    public boolean touchUp(int x, int y, int pointer, int button) {
        Actor actor = focus[pointer];
        if (actor == null) {
            return false;
        }
        focus[pointer] = null;
        Vector2 p = actor.toLocalCoordinates(toStageCoordinates(x, y, new Vector2()));
        actor.touchUp(p.x, p.y, pointer);
        return true;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        Actor actor = focus[pointer];
        if (actor == null) {
            return false;
        }
        Vector2 p = actor.toLocalCoordinates(toStageCoordinates(x, y, new Vector2()));
        actor.touchDragged(p.x, p.y, pointer);
        return true;
    }
}
