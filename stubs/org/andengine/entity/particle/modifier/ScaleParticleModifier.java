// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> implements IParticleModifier<T> {
    private final float fromTime, toTime, fromScale, toScale;

    public ScaleParticleModifier(float pFromTime, float pToTime, float pFromScale, float pToScale) {
        fromTime = pFromTime;
        toTime = pToTime;
        fromScale = pFromScale;
        toScale = pToScale;
    }
}
