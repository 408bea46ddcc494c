// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An entity with a size; it turns about its centre unless told otherwise.
 */
public class RectangularShape extends Entity {
    protected float width, height;
    private final VertexBufferObjectManager vertexBufferObjectManager;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        vertexBufferObjectManager = pVertexBufferObjectManager;
        setSize(pWidth, pHeight);
        setRotationCenter(pWidth / 2, pHeight / 2);
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public void setSize(float pWidth, float pHeight) {
        width = pWidth;
        height = pHeight;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return vertexBufferObjectManager; }

    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(width / 2, height / 2, new float[2]);
    }

    /**
     * The inverse of convertLocalToSceneCoordinates for this shape's own frame.
     */
    public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
        float[] c = getSceneCenterCoordinates();
        double rad = -Math.toRadians(getSceneRotation());
        float dx = pSceneX - c[0], dy = pSceneY - c[1];
        c[0] = width / 2 + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        c[1] = height / 2 + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        return c;
    }

    public boolean contains(float pSceneX, float pSceneY) {
        float[] local = convertSceneToLocalCoordinates(pSceneX, pSceneY);
        return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
    }
}
