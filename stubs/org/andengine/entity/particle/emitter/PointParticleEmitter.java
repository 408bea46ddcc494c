// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter {
    private float centerX, centerY;

    public PointParticleEmitter(float pCenterX, float pCenterY) {
        setCenter(pCenterX, pCenterY);
    }

    public void setCenter(float pCenterX, float pCenterY) {
        centerX = pCenterX;
        centerY = pCenterY;
    }
}
