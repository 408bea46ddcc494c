// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.particle.initializer;

/**
 * Sets up each new particle.
 */
public interface IParticleInitializer<T> {
}
