/*
 * Sprite for a fuel pickup whose Box2D body bobs vertically around the height captured in setBody.
 */
package sk.fenlevel.android.moonlander.game;

import android.util.FloatMath;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Fuel extends Sprite {
    private Body body;
    private float origY;
    private float secs = 0;

    public Fuel(
        float pX,
        float pY,
        float pWidth,
        float pHeight,
        ITextureRegion pTextureRegion,
        VertexBufferObjectManager pVertexBufferObjectManager
    ) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Captures the rest height, so it must be called before update.
     */
    public void setBody(Body body) {
        this.body = body;
        this.origY = body.getPosition().y;
    }

    public Body getBody() {
        return body;
    }

    public void update(float pSecondsElapsed) {
        this.secs += pSecondsElapsed;

        // Same motion as a coin: up to 0.1 body units of vertical offset, a period of about 2.09
        // s, and rotation forced to 0.
        body.setTransform(body.getPosition().x, origY + FloatMath.sin(this.secs * 3) * 0.1f, 0);
    }
}
