/*
 * Sprite for a collectible coin whose Box2D body bobs up and down around the height it had when
 * setBody was called. take hides two companion sprites, mapCoin and rocketCoin, which the caller
 * assigns.
 */
package sk.fenlevel.android.moonlander.game;

import android.util.FloatMath;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Coin extends Sprite {
    private Body body;
    private float origY;
    public Sprite mapCoin;
    public Sprite rocketCoin;
    private float secs = 0;

    public Coin(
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
     * Must be called before update, which uses body and the rest height captured here.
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

        // Keeps x, resets rotation to 0 and offsets y by up to 0.1 body units, with a period of
        // 2π/3, about 2.09 s of accumulated time.
        body.setTransform(body.getPosition().x, origY + FloatMath.sin(this.secs * 3) * 0.1f, 0);
    }

    /**
     * Hides only the two companion sprites; this sprite and its body are left untouched, and both
     * fields must be assigned first.
     */
    public void take() {
        this.mapCoin.setVisible(false);
        this.rocketCoin.setVisible(false);
    }
}
