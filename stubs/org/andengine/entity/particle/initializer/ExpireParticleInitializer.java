// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.initializer;

public class ExpireParticleInitializer<T> implements IParticleInitializer<T> {
    public ExpireParticleInitializer(float pLifeTime) {
    }
}
