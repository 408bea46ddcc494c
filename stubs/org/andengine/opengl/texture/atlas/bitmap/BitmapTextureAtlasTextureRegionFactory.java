// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    /**
     * Any path is kept as given, unlike AndEngine, which rejects a nonempty base path that does
     * not end in a slash.
     */
    public static void setAssetBasePath(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath) {
        return createFromSource(pAtlas, new AssetBitmapTextureAtlasSource(pAssetManager, assetBasePath + pAssetPath));
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, IBitmapTextureAtlasSource pSource) {
        pAtlas.addTextureAtlasSource(pSource);
        return new TextureRegion(pSource.getTextureWidth(), pSource.getTextureHeight());
    }
}
