// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {
    private final Sprite sprite;

    public SpriteBackground(Sprite pSprite) {
        sprite = pSprite;
    }
}
