// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.audio.sound;

/**
 * A loaded sound: it keeps its volume and looping, and counts how often it was played; nothing is
 * heard.
 */
public class Sound {
    private final SoundManager soundManager;
    private float volume = 1;
    private boolean looping;
    private int playCount;

    public Sound(SoundManager pSoundManager) {
        soundManager = pSoundManager;
    }

    public void play() {
        playCount++;
    }

    public void setVolume(float pVolume) {
        volume = pVolume;
    }

    public void setLooping(boolean pLooping) {
        looping = pLooping;
    }
}
