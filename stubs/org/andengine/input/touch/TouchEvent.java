// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch on the screen, in scene coordinates.
 */
public class TouchEvent {
    private final int action;
    private final float x, y;

    public TouchEvent(int pAction, float pX, float pY) {
        action = pAction;
        x = pX;
        y = pY;
    }

    public boolean isActionDown() { return action == MotionEvent.ACTION_DOWN; }

    public boolean isActionUp() { return action == MotionEvent.ACTION_UP; }

    public float getX() { return x; }

    public float getY() { return y; }
}
