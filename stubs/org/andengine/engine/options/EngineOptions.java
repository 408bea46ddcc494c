// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    private final Camera camera;
    private final AudioOptions audioOptions = new AudioOptions();

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
        camera = pCamera;
    }

    public Camera getCamera() { return camera; }

    public AudioOptions getAudioOptions() { return audioOptions; }
}
