// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.input.sensor.acceleration;

/**
 * One accelerometer reading, in m/s² along the device's axes.
 */
public class AccelerationData {
    private final float[] values;

    public AccelerationData(float[] pValues) {
        values = pValues.clone();
    }

    public float getX() { return values[0]; }
}
