// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture.region;

/**
 * A part of a texture atlas: the size of its source.
 */
public class TextureRegion implements ITextureRegion {
    private final float width, height;

    public TextureRegion(float pWidth, float pHeight) {
        width = pWidth;
        height = pHeight;
    }

    @Override
    public float getWidth() { return width; }

    @Override
    public float getHeight() { return height; }
}
