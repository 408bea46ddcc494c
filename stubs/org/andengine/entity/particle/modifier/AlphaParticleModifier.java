// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> implements IParticleModifier<T> {
    private final float fromTime, toTime, fromAlpha, toAlpha;

    public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
        fromTime = pFromTime;
        toTime = pToTime;
        fromAlpha = pFromAlpha;
        toAlpha = pToAlpha;
    }
}
