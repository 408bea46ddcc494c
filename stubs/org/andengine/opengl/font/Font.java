// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * A typeface at a size; nothing is drawn, so preparing letters does nothing.
 */
public class Font {
    public Font(FontManager pFontManager, BitmapTextureAtlas pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
    }

    public void prepareLetters(char... pCharacters) {
    }
}
