// Stand-in for libGDX 0.9.x ApplicationListener: the game's life-cycle callbacks, driven by the backend's frame loop.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
