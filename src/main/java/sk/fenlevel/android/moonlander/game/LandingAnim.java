/*
 * Sprite that rocks back and forth, carrying a green 40x30 rectangle child that stays hidden until
 * canLand is called.
 */
package sk.fenlevel.android.moonlander.game;

import android.util.FloatMath;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LandingAnim extends Sprite {
    private float secs = 0;
    Rectangle rect;

    public LandingAnim(
        float pX,
        float pY,
        float pWidth,
        float pHeight,
        ITextureRegion pTextureRegion,
        VertexBufferObjectManager pVertexBufferObjectManager
    ) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);

        // The rectangle sits at the sprite's local origin and turns with it.
        this.rect = new Rectangle(0, 0, 40, 30, this.getVertexBufferObjectManager());
        this.rect.setColor(0, 1, 0);
        this.rect.setVisible(false);
        this.attachChild(this.rect);
    }

    /**
     * Only shows the rectangle; nothing in this class hides it again.
     */
    public void canLand() {
        this.rect.setVisible(true);
    }

    public void update(float pSecondsElapsed) {
        this.secs += pSecondsElapsed;

        // Rotation swings between -10 and 10 degrees with a period of π, about 3.14 s.
        this.setRotation(FloatMath.sin(this.secs * 2) * 10);

    }
}
