// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    /**
     * Opens the asset, so that a missing one fails as it would on a phone.
     */
    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(assetBasePath + pAssetPath).close();
        return new Sound(pSoundManager);
    }
}
