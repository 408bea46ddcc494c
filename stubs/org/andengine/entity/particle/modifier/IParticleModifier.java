// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.modifier;

/**
 * Changes each particle over its life.
 */
public interface IParticleModifier<T> {
}
