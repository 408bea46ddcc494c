// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity;

import java.util.ArrayList;

/**
 * A node of the scene graph: position (top-left), rotation in degrees about a rotation centre,
 * colour, alpha, visibility and children, whose coordinates are relative to it.
 */
public class Entity {
    protected float x, y;
    protected float rotation, rotationCenterX, rotationCenterY;
    protected float red = 1, green = 1, blue = 1, alpha = 1;
    protected boolean visible = true;
    private Entity parent;
    private final ArrayList<Entity> children = new ArrayList<Entity>();

    public Entity(float pX, float pY) {
        x = pX;
        y = pY;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public void setX(float pX) { x = pX; }

    public void setY(float pY) { y = pY; }

    public void setPosition(float pX, float pY) {
        x = pX;
        y = pY;
    }

    public void setPosition(Entity pOther) {
        setPosition(pOther.getX(), pOther.getY());
    }

    public float getRotation() { return rotation; }

    public void setRotation(float pRotation) { rotation = pRotation; }

    public void setRotationCenter(float pX, float pY) {
        rotationCenterX = pX;
        rotationCenterY = pY;
    }

    public void setColor(float pRed, float pGreen, float pBlue) {
        red = pRed;
        green = pGreen;
        blue = pBlue;
    }

    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        alpha = pAlpha;
    }

    public void setAlpha(float pAlpha) { alpha = pAlpha; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean pVisible) { visible = pVisible; }

    public void attachChild(Entity pChild) {
        pChild.parent = this;
        children.add(pChild);
    }

    public boolean hasParent() { return parent != null; }

    public boolean detachChild(Entity pChild) {
        pChild.parent = null;
        return children.remove(pChild);
    }

    /**
     * Maps a local point into this entity's parent (rotation about the rotation centre, then the
     * position), and on through every parent up to the scene.
     */
    public float[] convertLocalToSceneCoordinates(float pX, float pY, float[] pResult) {
        double rad = Math.toRadians(rotation);
        float dx = pX - rotationCenterX, dy = pY - rotationCenterY;
        pResult[0] = x + rotationCenterX + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        pResult[1] = y + rotationCenterY + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        return parent == null ? pResult : parent.convertLocalToSceneCoordinates(pResult[0], pResult[1], pResult);
    }

    /**
     * The rotation that a child's drawing gets on screen: its own plus every parent's.
     */
    public float getSceneRotation() {
        return rotation + (parent == null ? 0 : parent.getSceneRotation());
    }

    public void reset() {
        visible = true;
        rotation = 0;
        setColor(1, 1, 1, 1);
    }
}
