// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A texture of the given size made of bitmap sources.
 */
public class BitmapTextureAtlas {
    private final TextureManager textureManager;
    private final int width, height;
    protected final ArrayList<IBitmapTextureAtlasSource> sources = new ArrayList<IBitmapTextureAtlasSource>();

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        textureManager = pTextureManager;
        width = pWidth;
        height = pHeight;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource) {
        sources.add(pSource);
    }

    public void load() {
        textureManager.loadTexture(this);
    }

    /**
     * Makes each source's bitmap, as uploading the texture would.
     */
    public void loadSources() {
        for (IBitmapTextureAtlasSource source : sources) source.onLoadBitmap(Bitmap.Config.ARGB_8888);
    }
}
