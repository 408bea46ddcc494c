// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * A texture of the given size made of bitmap sources, each shown through its region.
 */
public class BitmapTextureAtlas {
    private final TextureManager textureManager;
    private final int width, height;
    private final TextureOptions textureOptions;
    protected final ArrayList<IBitmapTextureAtlasSource> sources = new ArrayList<IBitmapTextureAtlasSource>();
    protected final ArrayList<TextureRegion> regions = new ArrayList<TextureRegion>();
    private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        textureManager = pTextureManager;
        width = pWidth;
        height = pHeight;
        textureOptions = pTextureOptions;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource, TextureRegion pRegion) {
        sources.add(pSource);
        regions.add(pRegion);
    }

    public void load() {
        textureManager.loadTexture(this);
    }

    /**
     * Makes each source's bitmap, as uploading the texture would.
     */
    public void loadSources() {
        for (IBitmapTextureAtlasSource source : sources) bitmaps.add(source.onLoadBitmap(Bitmap.Config.ARGB_8888));
    }
}
