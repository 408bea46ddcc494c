// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
    int getTextureWidth();

    int getTextureHeight();

    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
