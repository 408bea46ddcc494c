package sk.fenlevel.android.moonlander.game;

import android.util.FloatMath;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import sk.fenlevel.android.moonlander.models.GateModel;

/**
 * Sprite for a gate made of a bobbing main body plus any number of rectangle and body pairs added
 * with addItem. update moves the main body and pulses the rectangles' alpha in step with the bob,
 * and take hides every rectangle.
 */
public class Gate extends Sprite {
    private Body body;
    private float origY;
    private GateModel gm;
    private float secs = 0;
    /**
     * Kept parallel to rects by addItem: index i of each list belongs to the same gate item.
     */
    public ArrayList<Body> bodies = new ArrayList<Body>();
    private ArrayList<Rectangle> rects = new ArrayList<Rectangle>();
    /**
     * Cached size of bodies, refreshed on every addItem, that bounds the alpha loop in update.
     */
    private int bodiesLength;

    public Gate(
        float pX,
        float pY,
        ITextureRegion pTextureRegion,
        VertexBufferObjectManager pVertexBufferObjectManager
    ) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public void init(GateModel gm) {
        this.gm = gm;
    }

    public void setBody(Body body) {
        this.body = body;
        this.origY = body.getPosition().y;
    }

    public Body getBody() {
        return body;
    }

    public void update(float pSecondsElapsed) {
        this.secs += pSecondsElapsed;

        body.setTransform(body.getPosition().x, origY + FloatMath.sin(this.secs * 3) * 0.1f, 0);
        // Alpha swings between 0.5 and 0.9, in phase with the vertical bob.
        float alpha = 0.7f + FloatMath.sin(this.secs * 3) * 0.2f;
        for (int i = 0; i < this.bodiesLength; ++i) {
            this.rects.get(i).setAlpha(alpha);
        }
    }

    /**
     * Only the rectangles are hidden; their bodies stay in bodies.
     */
    public void take() {
        for (int i = 0; i < this.rects.size(); ++i) {
            this.rects.get(i).setVisible(false);
        }
    }

    public void addItem(Rectangle gateRect, Body gateItemBody) {
        this.bodies.add(gateItemBody);
        this.rects.add(gateRect);
        this.bodiesLength = this.bodies.size();
    }
}
