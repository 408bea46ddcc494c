// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.sprite;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that clicks when a touch that went down on it comes up on it.
 */
public class ButtonSprite extends Sprite implements ITouchArea {
    private OnClickListener onClickListener;
    private boolean pressed;

    public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, ITextureRegion pPressedTextureRegion, ITextureRegion pDisabledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
    }

    public void setOnClickListener(OnClickListener pOnClickListener) {
        onClickListener = pOnClickListener;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            pressed = true;
        } else if (pSceneTouchEvent.isActionUp() && pressed) {
            pressed = false;
            if (onClickListener != null) onClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return true;
    }

    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
