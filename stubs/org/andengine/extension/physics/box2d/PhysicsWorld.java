// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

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
    private final PhysicsConnectorManager physicsConnectorManager = new PhysicsConnectorManager();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        world = new World(pGravity, pAllowSleep);
    }

    public Body createBody(BodyDef pDef) {
        return world.createBody(pDef);
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        physicsConnectorManager.add(pPhysicsConnector);
    }

    public void unregisterPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        physicsConnectorManager.remove(pPhysicsConnector);
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() {
        return physicsConnectorManager;
    }

    public void setContactListener(ContactListener pListener) {
        world.setContactListener(pListener);
    }

    /**
     * Its connectors stay registered until they are unregistered.
     */
    public void destroyBody(Body pBody) {
        world.destroyBody(pBody);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        world.step(pSecondsElapsed, 8, 3);
        for (int i = 0; i < physicsConnectorManager.size(); i++) physicsConnectorManager.get(i).onUpdate();
    }

    @Override
    public void reset() {
    }
}
