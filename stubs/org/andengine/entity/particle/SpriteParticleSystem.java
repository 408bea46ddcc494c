// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An entity that takes the particle settings; no particle is spawned or drawn.
 */
public class SpriteParticleSystem extends Entity {
    public SpriteParticleSystem(PointParticleEmitter pEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0);
    }

    public void addParticleInitializer(IParticleInitializer<Sprite> pInitializer) {
    }

    public void addParticleModifier(IParticleModifier<Sprite> pModifier) {
    }

    public void setParticlesSpawnEnabled(boolean pEnabled) {
    }
}
