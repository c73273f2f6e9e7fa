// Stand-in for libGDX 0.9.x Application (type of Gdx.app).
package com.badlogic.gdx;

public interface Application {
    Preferences getPreferences(String name);

    void exit();
}
