// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.audio.music;

public class MusicFactory {
    public static void setAssetBasePath(String pAssetBasePath) {
    }
}
