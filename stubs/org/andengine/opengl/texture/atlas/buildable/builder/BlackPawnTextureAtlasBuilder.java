// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Places the sources in rows, left to right, with the given spacing and padding; fails when they
 * do not fit.
 */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, T> {
    private final int borderSpacing, sourceSpacing, sourcePadding;

    public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
        borderSpacing = pTextureAtlasBorderSpacing;
        sourceSpacing = pTextureAtlasSourceSpacing;
        sourcePadding = pTextureAtlasSourcePadding;
    }

    @Override
    public void build(T pAtlas, List<S> pSources) throws TextureAtlasBuilderException {
        int right = pAtlas.getWidth() - borderSpacing, bottom = pAtlas.getHeight() - borderSpacing;
        int x = borderSpacing, y = borderSpacing, rowHeight = 0;
        for (int i = 0; i < pSources.size(); i++) {
            int width = pSources.get(i).getTextureWidth() + 2 * sourcePadding;
            int height = pSources.get(i).getTextureHeight() + 2 * sourcePadding;
            if (x + width > right) {
                x = borderSpacing;
                y += rowHeight + sourceSpacing;
                rowHeight = 0;
            }
            if (x + width > right || y + height > bottom) {
                throw new TextureAtlasBuilderException("Source " + i + " does not fit in the atlas.");
            }
            x += width + sourceSpacing;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
