// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.initializer;

public class ScaleParticleInitializer<T> implements IParticleInitializer<T> {
    private final float minScale, maxScale;

    public ScaleParticleInitializer(float pMinScale, float pMaxScale) {
        minScale = pMinScale;
        maxScale = pMaxScale;
    }
}
