// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.RectangularShape;

/**
 * Makes bodies for shapes; positions are in pixels, 32 to the metre.
 */
public class PhysicsFactory {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32f;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /**
     * A box of the shape's size at the shape's centre in the scene, turned as the shape is.
     */
    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidth() / 2 / PIXEL_TO_METER_RATIO_DEFAULT, pShape.getHeight() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
    }

    /**
     * A polygon of the given vertices, in metres about the shape's centre.
     */
    public static Body createPolygonBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, Vector2[] pVertices, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape polygon = new PolygonShape();
        polygon.set(pVertices);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
    }

    /**
     * A static edge from (x1, y1) to (x2, y2), given in pixels.
     */
    public static Body createLineBody(PhysicsWorld pPhysicsWorld, float pX1, float pY1, float pX2, float pY2, FixtureDef pFixtureDef, float pPixelToMeterRatio) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        EdgeShape edge = new EdgeShape();
        edge.set(pX1 / pPixelToMeterRatio, pY1 / pPixelToMeterRatio, pX2 / pPixelToMeterRatio, pY2 / pPixelToMeterRatio);
        return attach(pPhysicsWorld.createBody(bodyDef), pFixtureDef, edge);
    }

    private static Body createBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, Shape pBodyShape) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        float[] center = pShape.getSceneCenterCoordinates();
        bodyDef.position.set(center[0] / PIXEL_TO_METER_RATIO_DEFAULT, center[1] / PIXEL_TO_METER_RATIO_DEFAULT);
        bodyDef.angle = (float) Math.toRadians(pShape.getSceneRotation());
        return attach(pPhysicsWorld.createBody(bodyDef), pFixtureDef, pBodyShape);
    }

    private static Body attach(Body pBody, FixtureDef pFixtureDef, Shape pBodyShape) {
        pFixtureDef.shape = pBodyShape;
        pBody.createFixture(pFixtureDef);
        pFixtureDef.shape = null;
        pBodyShape.dispose();
        return pBody;
    }
}
