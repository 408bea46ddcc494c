// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
    private final ArrayList<Font> fonts = new ArrayList<Font>();

    public void loadFont(Font pFont) {
        fonts.add(pFont);
    }
}
