// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

/**
 * The connectors registered with a physics world.
 */
public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
    /**
     * The connector of the body, or null when it has none.
     */
    public PhysicsConnector findPhysicsConnectorByBody(Body pBody) {
        for (PhysicsConnector physicsConnector : this) {
            if (physicsConnector.getBody() == pBody) return physicsConnector;
        }
        return null;
    }
}
