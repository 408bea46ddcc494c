// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * A blank bitmap of the given size.
 */
public class EmptyBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final int width, height;

    public EmptyBitmapTextureAtlasSource(int pWidth, int pHeight) {
        width = pWidth;
        height = pHeight;
    }

    @Override
    public int getTextureWidth() { return width; }

    @Override
    public int getTextureHeight() { return height; }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        return Bitmap.createBitmap(width, height, pBitmapConfig);
    }
}
