// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private CharSequence text;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        text = pText;
    }

    public CharSequence getText() { return text; }

    public void setText(CharSequence pText) {
        text = pText;
    }
}
