// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import java.util.HashSet;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * A typeface at a size, whose letters are prepared on its texture before they are shown.
 */
public class Font {
    private final BitmapTextureAtlas texture;
    private final Typeface typeface;
    private final float size;
    private final HashSet<Character> preparedLetters = new HashSet<Character>();

    public Font(FontManager pFontManager, BitmapTextureAtlas pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        texture = pTexture;
        typeface = pTypeface;
        size = pSize;
    }

    public void prepareLetters(char... pCharacters) {
        for (char c : pCharacters) preparedLetters.add(c);
    }
}
