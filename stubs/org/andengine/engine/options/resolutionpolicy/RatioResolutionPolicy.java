// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.options.resolutionpolicy;

/**
 * Keeps the surface at the given width to height ratio.
 */
public class RatioResolutionPolicy {
    private final float ratio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        ratio = pWidthRatio / pHeightRatio;
    }
}
