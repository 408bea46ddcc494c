// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A Box2D world (gdx-box2d) stepped by the elapsed time on every update, after which each
 * connected shape is moved onto its body.
 */
public class PhysicsWorld implements IUpdateHandler {
    static {
        Box2D.init();
    }

    private final World world;
    private final ArrayList<PhysicsConnector> physicsConnectors = new ArrayList<PhysicsConnector>();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        world = new World(pGravity, pAllowSleep);
    }

    public Body createBody(BodyDef pDef) {
        return world.createBody(pDef);
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        physicsConnectors.add(pPhysicsConnector);
    }

    public void setContactListener(ContactListener pListener) {
        world.setContactListener(pListener);
    }

    /**
     * Also drops the connectors of the body, which no longer has a place in the world.
     */
    public void destroyBody(Body pBody) {
        for (Iterator<PhysicsConnector> it = physicsConnectors.iterator(); it.hasNext(); ) {
            if (it.next().getBody() == pBody) it.remove();
        }
        world.destroyBody(pBody);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        world.step(pSecondsElapsed, 8, 3);
        for (int i = 0; i < physicsConnectors.size(); i++) physicsConnectors.get(i).onUpdate();
    }

    @Override
    public void reset() {
    }
}
