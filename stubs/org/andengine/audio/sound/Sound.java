// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.audio.sound;

/**
 * A loaded sound; nothing is heard.
 */
public class Sound {
    public Sound(SoundManager pSoundManager) {
    }

    public void play() {
    }

    public void setVolume(float pVolume) {
    }

    public void setLooping(boolean pLooping) {
    }
}
