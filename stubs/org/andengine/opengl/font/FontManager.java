// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.font;

public class FontManager {
    public void loadFont(Font pFont) {
    }
}
