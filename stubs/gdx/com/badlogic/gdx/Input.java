// Stand-in for libGDX 0.9.x Input (type of Gdx.input): holds the processor that the backend's frame loop feeds touches to.
package com.badlogic.gdx;

public class Input {
    private volatile InputProcessor processor;

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public InputProcessor getInputProcessor() {
        return processor;
    }
}
