// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/**
 * The part of the scene that the screen shows: a rectangle of the scene's coordinates.
 */
public class Camera {
    protected float xMin, yMin;
    protected final float width, height;
    private HUD hud;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        xMin = pX;
        yMin = pY;
        width = pWidth;
        height = pHeight;
    }

    public float getXMin() { return xMin; }

    public float getYMin() { return yMin; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public float getCenterX() { return xMin + width / 2; }

    public float getCenterY() { return yMin + height / 2; }

    public void setCenter(float pCenterX, float pCenterY) {
        xMin = pCenterX - width / 2;
        yMin = pCenterY - height / 2;
    }

    public void setHUD(HUD pHUD) {
        hud = pHUD;
    }

    public HUD getHUD() { return hud; }

    public void onUpdate(float pSecondsElapsed) {
    }
}
