// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.emitter;

/**
 * Where particles would start; nothing is drawn, so the point is not kept.
 */
public class PointParticleEmitter {
    public PointParticleEmitter(float pCenterX, float pCenterY) {
    }

    public void setCenter(float pCenterX, float pCenterY) {
    }
}
