// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
    void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);

    void onAccelerationChanged(AccelerationData pAccelerationData);
}
