// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of what is shown: runs its update handlers in the order registered and hands touches
 * to its touch areas first, then to its touch listener.
 */
public class Scene extends Entity {
    private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
    private IOnSceneTouchListener onSceneTouchListener;
    private SpriteBackground background;

    public Scene() {
        super(0, 0);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        updateHandlers.add(pUpdateHandler);
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        touchAreas.add(pTouchArea);
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        onSceneTouchListener = pOnSceneTouchListener;
    }

    public void setBackground(SpriteBackground pBackground) {
        background = pBackground;
    }

    public void onUpdate(float pSecondsElapsed) {
        for (int i = 0; i < updateHandlers.size(); i++) updateHandlers.get(i).onUpdate(pSecondsElapsed);
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        for (ITouchArea area : touchAreas) {
            if (area.contains(x, y)) {
                float[] local = area.convertSceneToLocalCoordinates(x, y);
                if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
            }
        }
        return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
