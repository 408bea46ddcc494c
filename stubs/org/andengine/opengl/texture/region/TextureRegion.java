// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.region;

/**
 * A part of a texture atlas: where a source was placed, and its size.
 */
public class TextureRegion implements ITextureRegion {
    private float x, y;
    private final float width, height;

    public TextureRegion(float pWidth, float pHeight) {
        width = pWidth;
        height = pHeight;
    }

    public void setPosition(float pX, float pY) {
        x = pX;
        y = pY;
    }

    @Override
    public float getWidth() { return width; }

    @Override
    public float getHeight() { return height; }
}
