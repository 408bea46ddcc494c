// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Logs the frames per second, once a second.
 */
public class FPSLogger implements IUpdateHandler {
    private float seconds;
    private int frames;

    @Override
    public void onUpdate(float pSecondsElapsed) {
        seconds += pSecondsElapsed;
        frames++;
        if (seconds >= 1) {
            Log.d("AndEngine", "FPS: " + frames / seconds);
            reset();
        }
    }

    @Override
    public void reset() {
        seconds = 0;
        frames = 0;
    }
}
