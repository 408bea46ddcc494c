// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.util.debug.Debug;

/**
 * Draws over another source's bitmap when it is loaded.
 */
public abstract class BaseBitmapTextureAtlasSourceDecorator implements IBitmapTextureAtlasSource {
    protected final IBitmapTextureAtlasSource bitmapTextureAtlasSource;

    public BaseBitmapTextureAtlasSourceDecorator(IBitmapTextureAtlasSource pBitmapTextureAtlasSource) {
        bitmapTextureAtlasSource = pBitmapTextureAtlasSource;
    }

    protected abstract void onDecorateBitmap(Canvas pCanvas) throws Exception;

    public abstract BaseBitmapTextureAtlasSourceDecorator deepCopy();

    @Override
    public int getTextureWidth() { return bitmapTextureAtlasSource.getTextureWidth(); }

    @Override
    public int getTextureHeight() { return bitmapTextureAtlasSource.getTextureHeight(); }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        // This always copies the bitmap and leaves the source's bitmap unrecycled, unlike
        // AndEngine, which copies and recycles only an immutable one.
        Bitmap bitmap = bitmapTextureAtlasSource.onLoadBitmap(pBitmapConfig).copy(pBitmapConfig, true);
        try {
            onDecorateBitmap(new Canvas(bitmap));
        } catch (Exception e) {
            Debug.e(e);
        }
        return bitmap;
    }
}
