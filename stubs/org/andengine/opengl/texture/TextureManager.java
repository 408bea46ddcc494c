// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture;

import java.util.HashSet;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Knows the loaded textures; loading one loads its sources once.
 */
public class TextureManager {
    private final HashSet<BitmapTextureAtlas> loaded = new HashSet<BitmapTextureAtlas>();

    public boolean loadTexture(BitmapTextureAtlas pTexture) {
        if (!loaded.add(pTexture)) return false;
        pTexture.loadSources();
        return true;
    }
}
