// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.RectangularShape;

/**
 * Keeps a shape on its body: centred on the body's position, turned with it where asked.
 */
public class PhysicsConnector {
    private final RectangularShape shape;
    private final Body body;
    private final boolean updatePosition, updateRotation;

    public PhysicsConnector(RectangularShape pShape, Body pBody) {
        this(pShape, pBody, true, true);
    }

    public PhysicsConnector(RectangularShape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        shape = pShape;
        body = pBody;
        updatePosition = pUpdatePosition;
        updateRotation = pUpdateRotation;
    }

    public Body getBody() { return body; }

    void onUpdate() {
        if (updatePosition) {
            shape.setPosition(body.getPosition().x * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - shape.getWidth() / 2,
                    body.getPosition().y * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - shape.getHeight() / 2);
        }
        if (updateRotation) shape.setRotation((float) Math.toDegrees(body.getAngle()));
    }
}
