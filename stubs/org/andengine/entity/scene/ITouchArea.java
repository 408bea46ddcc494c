// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    boolean contains(float pSceneX, float pSceneY);

    float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
