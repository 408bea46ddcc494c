// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Runs a game: on create it asks for the engine options, then the resources, the scene and its
 * population; while resumed it steps the scene and the camera every frame on the main looper.
 * Nothing is drawn; touches on the content view reach the HUD, then the scene.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
    /** One frame: a fixed step of 20 ms. */
    private static final int FRAME_MILLIS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final SoundManager soundManager = new SoundManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private Camera camera;
    private Scene scene;
    private boolean running;
    private SensorEventListener accelerationSensorListener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Each frame advances by exactly 20 ms, however late the handler runs, unlike
            // AndEngine's default engine, which passes the measured elapsed time.
            scene.onUpdate(FRAME_MILLIS / 1000f);
            camera.onUpdate(FRAME_MILLIS / 1000f);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        camera = onCreateEngineOptions().getCamera();
        View surface = new View(this);
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                return onSurfaceTouch(pView, pEvent);
            }
        });
        setContentView(surface);
        try {
            onCreateResources(new Start());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each step's callback starts the next one.
     */
    private class Start implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {
        @Override
        public void onCreateResourcesFinished() {
            try {
                onCreateScene(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onCreateSceneFinished(Scene pScene) {
            scene = pScene;
            try {
                onPopulateScene(pScene, this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * This does nothing, unlike AndEngine, which goes on from here to its game-created step
         * and resumes the game; here frames start only from onResume.
         */
        @Override
        public void onPopulateSceneFinished() {
        }
    }

    /**
     * Scales the view's pixels onto the camera: the HUD gets the touch first, in the camera's
     * coordinates, and what it leaves goes to the camera's part of the scene.
     */
    private boolean onSurfaceTouch(View pView, MotionEvent pEvent) {
        if (scene == null) return false;
        float x = pView.getWidth() > 0 ? pEvent.getX() * camera.getWidth() / pView.getWidth() : pEvent.getX();
        float y = pView.getHeight() > 0 ? pEvent.getY() * camera.getHeight() / pView.getHeight() : pEvent.getY();
        HUD hud = camera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y))) return true;
        return scene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), camera.getXMin() + x, camera.getYMin() + y));
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        onPauseGame();
        super.onPause();
    }

    @Override
    public void onResumeGame() {
        if (running || scene == null) return;
        running = true;
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    public void onPauseGame() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public TextureManager getTextureManager() { return textureManager; }

    public FontManager getFontManager() { return fontManager; }

    public SoundManager getSoundManager() { return soundManager; }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return vertexBufferObjectManager; }

    public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return false;
        disableAccelerationSensor();
        accelerationSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent pEvent) {
                // The readings are passed on in the device's own axes, unlike AndEngine, which
                // swaps the axes to match the display's rotation.
                pAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values));
            }

            // Accuracy changes never reach the listener in this stub, unlike AndEngine, which
            // passes them to onAccelerationAccuracyChanged.
            @Override
            public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
            }
        };
        return sensorManager.registerListener(accelerationSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerationSensor() {
        if (accelerationSensorListener == null) return false;
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(accelerationSensorListener);
        accelerationSensorListener = null;
        return true;
    }
}
