// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * A scene fixed to the camera, drawn over the game scene.
 */
public class HUD extends Scene {
}
