// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
