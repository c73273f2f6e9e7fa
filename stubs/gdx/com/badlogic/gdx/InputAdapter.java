// Stand-in for libGDX 0.9.x InputAdapter: an InputProcessor that takes no event.
package com.badlogic.gdx;

public class InputAdapter implements InputProcessor {
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }
}
