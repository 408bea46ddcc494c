// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.camera;

import org.andengine.entity.shape.RectangularShape;

/**
 * A camera that centres on its chase entity each frame and stays inside its bounds.
 */
public class BoundCamera extends Camera {
    private float boundMinX, boundMaxX, boundMinY, boundMaxY;
    private RectangularShape chaseEntity;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight, float pBoundMinX, float pBoundMaxX, float pBoundMinY, float pBoundMaxY) {
        super(pX, pY, pWidth, pHeight);
        setBounds(pBoundMinX, pBoundMinY, pBoundMaxX, pBoundMaxY);
    }

    public void setBounds(float pBoundMinX, float pBoundMinY, float pBoundMaxX, float pBoundMaxY) {
        boundMinX = pBoundMinX;
        boundMinY = pBoundMinY;
        boundMaxX = pBoundMaxX;
        boundMaxY = pBoundMaxY;
        setCenter(getCenterX(), getCenterY());
    }

    public void setChaseEntity(RectangularShape pChaseEntity) {
        chaseEntity = pChaseEntity;
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        super.setCenter(bound(pCenterX, boundMinX, boundMaxX, width), bound(pCenterY, boundMinY, boundMaxY, height));
    }

    private static float bound(float pCenter, float pMin, float pMax, float pSize) {
        if (pMax - pMin < pSize) return (pMin + pMax) / 2;
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (chaseEntity != null) {
            float[] center = chaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }
}
