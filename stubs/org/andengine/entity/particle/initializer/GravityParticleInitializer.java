// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.initializer;

public class GravityParticleInitializer<T> implements IParticleInitializer<T> {
    public void setAccelerationY(float pMinAccelerationY, float pMaxAccelerationY) {
    }
}
