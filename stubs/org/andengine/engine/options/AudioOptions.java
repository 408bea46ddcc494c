// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.options;

public class AudioOptions {
    public AudioOptions setNeedsSound(boolean pNeedsSound) {
        return this;
    }
}
