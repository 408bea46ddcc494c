// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.audio.sound;

public class SoundManager {
    public void setMasterVolume(float pMasterVolume) {
    }
}
