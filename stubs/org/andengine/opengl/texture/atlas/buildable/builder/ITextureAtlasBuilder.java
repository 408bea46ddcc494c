// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Places an atlas's sources.
 */
public interface ITextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas> {
    void build(T pAtlas, List<S> pSources) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
