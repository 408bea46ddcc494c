// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.texture;

/**
 * How a texture is sampled: GL filters and wrap modes.
 */
public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions(android.opengl.GLES20.GL_NEAREST, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
    public static final TextureOptions BILINEAR = new TextureOptions(android.opengl.GLES20.GL_LINEAR, android.opengl.GLES20.GL_CLAMP_TO_EDGE);

    public final int filter, wrap;

    public TextureOptions(int pFilter, int pWrap) {
        filter = pFilter;
        wrap = pWrap;
    }
}
