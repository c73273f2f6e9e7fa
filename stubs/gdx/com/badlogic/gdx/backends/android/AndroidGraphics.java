// Stand-in for libGDX 0.9.x AndroidGraphics: there is no GL thread; a Handler on the main looper runs a frame about
// every 16 ms: create() once the view has a size, resize on size changes, then queued runnables, queued touches and
// render(). Nothing is drawn.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceViewCupcake;
import com.badlogic.gdx.graphics.GL10;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AndroidGraphics implements Graphics, Runnable, View.OnTouchListener {
    private static final int DOWN = 0, UP = 1, DRAGGED = 2;

    private final AndroidApplication app;
    private final ApplicationListener listener;
    private final GLSurfaceViewCupcake view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<Runnable> runnables = new ConcurrentLinkedQueue<Runnable>();
    private final Queue<int[]> touches = new ConcurrentLinkedQueue<int[]>();
    /**
     * Every call on this GL10 is dropped, whereas libGDX passes them to OpenGL ES.
     */
    private final GL10 gl = new GL10() {
        public void glClearColor(float red, float green, float blue, float alpha) {
        }

        public void glClear(int mask) {
        }
    };
    private volatile int width, height, fps;
    private volatile float deltaTime;
    private int frames;
    private long lastFrame, fpsStart;
    private boolean created, running;

    AndroidGraphics(AndroidApplication app, ApplicationListener listener) {
        this.app = app;
        this.listener = listener;
        view = new GLSurfaceViewCupcake(app, this);
        view.setOnTouchListener(this);
    }

    public GLSurfaceViewCupcake getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public int getFramesPerSecond() {
        return fps;
    }

    public GL10 getGL10() {
        return gl;
    }

    /** Runs the runnable on the main looper before the next frame; any thread. */
    public void queueEvent(Runnable runnable) {
        runnables.add(runnable);
    }

    public void resume() {
        if (created && !running) {
            listener.resume();
        }
        lastFrame = SystemClock.uptimeMillis();
        running = true;
        frameNow();
    }

    public void pause() {
        if (created && running) {
            listener.pause();
        }
        stop();
    }

    void destroy() {
        stop();
        if (created) {
            listener.dispose();
        }
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    /** Runs the next frame as soon as the main looper is idle (the view got its size, or the loop starts). */
    public void frameNow() {
        if (running) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        int type = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? DOWN
                : action == MotionEvent.ACTION_MOVE ? DRAGGED : UP;
        int first = type == DRAGGED ? 0 : event.getActionIndex();
        int end = type == DRAGGED ? event.getPointerCount() : first + 1;
        for (int i = first; i < end; i++) {
            touches.add(new int[] { type, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i) });
        }
        return true;
    }

    public void run() {
        if (!running || app.isFinishing()) {
            return;
        }
        handler.postDelayed(this, 16);
        // Here a RuntimeException from a frame is logged and the loop keeps running. In libGDX it
        // reaches the GL thread and ends the app.
        try {
            frame();
        } catch (RuntimeException e) {
            Log.e("AndroidGraphics", "frame failed", e);
        }
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        if (w > 0 && h > 0 && (w != width || h != height)) {
            width = w;
            height = h;
            if (!created) {
                created = true;
                lastFrame = fpsStart = now;
                listener.create();
            }
            listener.resize(w, h);
        }
        if (!created) {
            return;
        }
        deltaTime = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (now - fpsStart >= 1000) {
            fps = frames;
            frames = 0;
            fpsStart = now;
        }
        frames++;
        for (Runnable r; (r = runnables.poll()) != null;) {
            r.run();
        }
        for (int[] t; (t = touches.poll()) != null;) {
            InputProcessor processor = Gdx.input.getInputProcessor();
            if (processor == null) {
                continue;
            }
            if (t[0] == DOWN) {
                processor.touchDown(t[1], t[2], t[3], 0);
            } else if (t[0] == UP) {
                processor.touchUp(t[1], t[2], t[3], 0);
            } else {
                processor.touchDragged(t[1], t[2], t[3]);
            }
        }
        listener.render();
    }
}
