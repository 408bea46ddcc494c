// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps its emitter, rates, initializers, modifiers and whether it spawns; no particle is drawn.
 */
public class SpriteParticleSystem extends Entity {
    private final PointParticleEmitter emitter;
    private final float rateMinimum, rateMaximum;
    private final int particlesMaximum;
    private final ArrayList<IParticleInitializer<Sprite>> initializers = new ArrayList<IParticleInitializer<Sprite>>();
    private final ArrayList<IParticleModifier<Sprite>> modifiers = new ArrayList<IParticleModifier<Sprite>>();
    private boolean particlesSpawnEnabled = true;

    public SpriteParticleSystem(PointParticleEmitter pEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0);
        emitter = pEmitter;
        rateMinimum = pRateMinimum;
        rateMaximum = pRateMaximum;
        particlesMaximum = pParticlesMaximum;
    }

    public void addParticleInitializer(IParticleInitializer<Sprite> pInitializer) {
        initializers.add(pInitializer);
    }

    public void addParticleModifier(IParticleModifier<Sprite> pModifier) {
        modifiers.add(pModifier);
    }

    public void setParticlesSpawnEnabled(boolean pEnabled) {
        particlesSpawnEnabled = pEnabled;
    }
}
