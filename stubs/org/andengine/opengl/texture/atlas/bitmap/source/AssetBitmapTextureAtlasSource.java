// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image asset; its size is read when it is made, so a missing asset fails at once.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final AssetManager assetManager;
    private final String assetPath;
    private final int width, height;

    public AssetBitmapTextureAtlasSource(AssetManager pAssetManager, String pAssetPath) {
        assetManager = pAssetManager;
        assetPath = pAssetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        width = options.outWidth;
        height = options.outHeight;
    }

    private Bitmap decode(BitmapFactory.Options pOptions) {
        try {
            InputStream in = assetManager.open(assetPath);
            try {
                return BitmapFactory.decodeStream(in, null, pOptions);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset " + assetPath, e);
        }
    }

    @Override
    public int getTextureWidth() { return width; }

    @Override
    public int getTextureHeight() { return height; }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = pBitmapConfig;
        return decode(options);
    }
}
