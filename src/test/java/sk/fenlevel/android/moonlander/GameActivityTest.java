/*
 * Drives GameActivity under Robolectric to check flight, landing, destruction, replays, input and
 * level art. start passes world, mission and an optional replay as extras, and adds an
 * accelerometer before the rest of the lifecycle runs. frames advances the main looper in 20 ms
 * steps, one frame of a 50-per-second game. touch, tap and tilt feed input, and field reads
 * private state by reflection. Each test then checks the rocket's fields, the game's flags or the
 * next started intent.
 */
package sk.fenlevel.android.moonlander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import sk.fenlevel.android.moonlander.game.Ghost;
import sk.fenlevel.android.moonlander.game.Rocket;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Starts the game as MissionDetail does, on a device with an accelerometer. */
    static GameActivity start(int world, int mission, String replay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("world", world).putExtra("mission", mission);
        if (replay != null) intent.putExtra("replay", replay);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).create();
        // The accelerometer is added to the shadow sensor manager after create and before start,
        // postCreate and resume run.
        sensors(controller.get()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.start().postCreate(null).resume().visible().get();
    }

    static ShadowSensorManager sensors(GameActivity game) {
        return shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
    }

    static void frames(int n) {
        // Each frame is 20 ms of looper time, so frames(50) idles for 1000 ms, one second of game
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * n));
    }

    /** A touch at a point of the 800x480 view that the camera shows. */
    static void touch(GameActivity game, int action, float x, float y) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Scene coordinates are scaled to the first content child's pixel size; on a 1600x960
        // view, the point (10, 300) becomes (20, 600).
        float scaleX = content.getChildAt(0).getWidth() / 800f, scaleY = content.getChildAt(0).getHeight() / 480f;
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * scaleX, y * scaleY, 0));
    }

    static void tap(GameActivity game, float x, float y) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_UP, x, y);
    }

    static void tilt(GameActivity game, float x) {
        Sensor sensor = ((SensorManager) game.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Sends one accelerometer reading to every registered listener: x as given, 0 on y and 9.8
        // on z, about gravity for a device lying flat.
        sensors(game).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, 0, 9.8f}).build());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so fields inherited from a
        // superclass cannot be read this way. The cast to T is unchecked, so a wrong type fails
        // only where the caller uses the value.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Starts the game with a touch, then puts the rocket's centre on a point of the scene. */
    static Rocket startAt(GameActivity game, float x, float y) throws Exception {
        Rocket rocket = field(game, "rocket");
        // The tap at (10, 300) starts the game. Scene pixels are then divided by 32 for the body's
        // position, so (400, 295) becomes (12.5, 9.21875), and the angle is reset to 0.
        tap(game, 10, 300);
        rocket.getBody().setTransform(x / 32f, y / 32f, 0);
        return rocket;
    }

    interface Check {
        void run() throws Exception;
    }

    /**
     * Holds the thrust while the rocket falls faster than 1.5 m/s, until the game starts another
     * screen; returns that screen's intent, or null after the given seconds. The check runs after
     * every frame.
     */
    static Intent descend(GameActivity game, Rocket rocket, float seconds, Check check) throws Exception {
        boolean down = false;
        // The loop runs seconds * 50 times, one frame each, so 4 seconds give 200 frames.
        for (int i = 0; i < seconds * 50; i++) {
            // Once landed or destroyed, the rocket's body is gone.
            boolean flying = !rocket.destroyed && !(Boolean) field(game, "finished");
            // A positive y velocity is a fall, since scene y grows toward the ground.
            float vy = flying ? rocket.getBody().getLinearVelocity().y : 0;
            // Hysteresis: thrust turns on above 1.5 and stays on until the fall slows below 0.5. A
            // velocity of 1.0 therefore keeps whatever state the previous frame had.
            boolean thrust = vy > 1.5f || (down && vy >= 0.5f);
            // A touch is sent only when the state changes, so the finger is held down across
            // frames instead of being pressed again each frame.
            if (thrust != down) touch(game, thrust ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 300);
            down = thrust;
            frames(1);
            check.run();
            // getNextStartedActivity removes the intent from the shadow, so it is returned from
            // here and later reads do not see it.
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void descentTakingEverythingLandsAndShowsTheResults() throws Exception {
        GameActivity game = start(1, 1, null);
        Rocket rocket = field(game, "rocket");
        tap(game, 10, 300);

        // One-element arrays let the check lambda update these values, since captured locals must
        // be effectively final.
        float[] lowestFuel = {100};
        boolean[] refilled = {false};
        int[] framesSinceLanding = {-1};
        Intent next = descend(game, rocket, 60, () -> {
            assertTrue(rocket.fuel <= 100);
            if (rocket.fuel < lowestFuel[0]) lowestFuel[0] = rocket.fuel;
            else if (rocket.fuel > lowestFuel[0]) refilled[0] = true;
            // -1 means not yet landed. The first frame that reports finished sets it to 0, and
            // each later frame adds one. Once counting, the finished field is no longer read.
            if (framesSinceLanding[0] >= 0 || (Boolean) field(game, "finished")) framesSinceLanding[0]++;
        });

        assertNotNull(next);
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("world", 0));
        assertEquals(1, next.getIntExtra("mission", 0));
        assertTrue(refilled[0]);
        // The results come 3 s after the landing.
        assertEquals(150, framesSinceLanding[0], 1);
        assertEquals(100, next.getIntExtra("health", 0));
        int fuel = next.getIntExtra("fuel", -1);
        assertTrue(fuel > 50 && fuel < 100);
        int time = next.getIntExtra("time", 0);
        assertTrue(time > 3000 && time < 60000);
        // The replay must be longer than 8 bytes, the two ints that open the format written in
        // ghostFollowsTheRecordedRunOnceStarted, so at least one record follows them.
        assertTrue(game.decompress(next.getByteArrayExtra("replay")).length > 8);
        assertTrue(game.isFinishing());
        // Only the rotating bar keeps its connector; the bodies taken and landed are gone.
        assertEquals(1, ((PhysicsWorld) field(game, "world")).getPhysicsConnectorManager().size());
    }

    @Test
    public void thrustingIntoTheRoofWearsHealthOutAndRestartsTheMission() throws Exception {
        GameActivity game = start(1, 1, "REPLAY");
        Rocket rocket = field(game, "rocket");
        // The finger goes down here and is never lifted, so the thrust lasts for the whole test.
        touch(game, MotionEvent.ACTION_DOWN, 10, 300);
        frames(50);
        assertTrue(rocket.health > 0 && rocket.health < 100);
        assertFalse(rocket.destroyed);

        // Runs frames for up to 15 s, stopping at the first frame where the rocket is destroyed.
        for (int i = 0; i < 15 * 50 && !rocket.destroyed; i++) frames(1);
        assertTrue(rocket.destroyed);
        assertEquals(0, rocket.health, 0);
        // The restart is expected 100 frames (2 s) after destruction: nothing has started after 95
        // frames, and the intent appears within the next 5.
        frames(2 * 50 - 5);
        assertNull(shadowOf(game).getNextStartedActivity());
        frames(5);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mission", 0));
        assertEquals(1, next.getIntExtra("world", 0));
        // The replay extra given at the start is passed unchanged to the restarted mission.
        assertEquals("REPLAY", next.getStringExtra("replay"));
    }

    @Test
    public void ghostFollowsTheRecordedRunOnceStarted() throws Exception {
        // Two recorded positions a second apart, as GameActivity.getReplay writes them.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        // Two ints open the data, the second matching the three records written below.
        out.writeInt(1);
        out.writeInt(3);
        for (int i = 0; i < 3; i++) {
            // Each record is four shorts and a boolean. The first two are compared with the
            // ghost's x and y, here 200 and 100, 160, 220.
            out.writeShort(200);
            out.writeShort(100 + 60 * i);
            out.writeShort(0);
            out.writeShort(10 * i);
            out.writeBoolean(true);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The stream is gzip-compressed here and Base64-encoded below, the form in which the
        // replay extra is given.
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(raw.toByteArray());
        gzip.close();

        GameActivity game = start(1, 2, Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT));
        Ghost ghost = field(game, "ghost");
        frames(100);
        // Before the start tap the ghost stays on the first record, y 100, even after 100 frames.
        assertEquals(100, ghost.getY(), 0);

        tap(game, 10, 300);
        // 45 frames after the tap the ghost sits exactly on the second record, (200, 160).
        frames(45);
        assertEquals(200, ghost.getX(), 0);
        assertEquals(160, ghost.getY(), 0);
    }

    @Test
    public void wallTouchedWithAnEmptyTankDestroysTheRocket() throws Exception {
        GameActivity game = start(1, 2, null);
        // Over the ground, away from the pad.
        Rocket rocket = startAt(game, 200, 400);
        // The tank is emptied after the start, so the wall contact destroys the rocket while its
        // health is barely reduced.
        rocket.fuel = 0;
        frames(50);

        assertTrue(rocket.destroyed);
        assertTrue(rocket.health > 90);
    }

    @Test
    public void gateBarrierStopsTheRocketUntilItsKeyIsTaken() throws Exception {
        GameActivity game = start(1, 1, null);
        // Under the key at y 260, above the barrier at y 330.
        Rocket rocket = startAt(game, 400, 295);
        // null means no next screen started within 4 s of controlled descent.
        assertNull(descend(game, rocket, 4, () -> { }));
        assertTrue(rocket.getY() + 25 < 330);
    }

    @Test
    public void landingIsRefusedWhileCoinsRemain() throws Exception {
        GameActivity game = start(1, 1, null);
        // Past the coin and the barrier, straight above the pad.
        Rocket rocket = startAt(game, 400, 380);
        // Six seconds of controlled descent onto the pad start no results screen.
        assertNull(descend(game, rocket, 6, () -> { }));
        assertFalse((Boolean) field(game, "finished"));
        assertFalse(rocket.destroyed);
    }

    @Test
    public void landingIsRefusedWhenTooFast() throws Exception {
        GameActivity game = start(1, 2, null);
        Rocket rocket = field(game, "rocket");
        tap(game, 10, 300);
        // Right after the start tap, the rocket is pushed down at 8, well over the 1.5 that
        // descend allows. The loop then runs until it stops falling or 100 frames pass.
        rocket.getBody().setLinearVelocity(0, 8);
        for (int i = 0; i < 100 && rocket.getBody().getLinearVelocity().y > 0; i++) frames(1);
        assertFalse((Boolean) field(game, "finished"));
        // Resting on the pad afterwards, slow enough, it lands.
        frames(100);
        assertTrue((Boolean) field(game, "finished"));
    }

    @Test
    public void muteButtonOnMissionOneTogglesTheKeptSetting() throws Exception {
        GameActivity game = start(1, 1, null);
        Sprite muted = field(game, "muted");
        // (410, 10) on the 800x480 scene is where this tap lands. It toggles the kept pref and
        // leaves started false.
        tap(game, 410, 10);

        assertTrue(game.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("muted", false));
        assertTrue(muted.isVisible());
        assertFalse((Boolean) field(game, "started"));
        tap(game, 410, 10);
        // The second tap toggles the setting back, read here through isMuted rather than from the
        // prefs.
        assertFalse(game.isMuted());
        assertFalse(muted.isVisible());
    }

    @Test
    public void tiltTurnsTheRocketOnlyAfterTheStart() throws Exception {
        GameActivity game = start(1, 2, null);
        Rocket rocket = field(game, "rocket");
        tilt(game, 3);
        frames(25);
        // Before the start tap the tilt is ignored and the angle stays exactly 0.
        assertEquals(0, rocket.getBody().getAngle(), 0);

        tap(game, 10, 300);
        tilt(game, 3);
        frames(25);
        assertTrue(rocket.getBody().getAngle() > 0.1f);
    }

    @Test
    public void backOpensTheMissionDetail() {
        GameActivity game = start(1, 4, null);
        // onKeyDown is called directly with a back key-down event, not dispatched through the
        // window.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MissionDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("mission", 0));
        assertEquals(1, next.getIntExtra("world", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void levelBackgroundIsCutFromTheStartedWorldsImage() throws Exception {
        // Reads the private source of the private level for world 2, mission 5, and loads its
        // bitmap directly as ARGB_8888 rather than through a texture.
        IBitmapTextureAtlasSource source = field(field(start(2, 5, null), "level"), "source");
        Bitmap background = source.onLoadBitmap(Bitmap.Config.ARGB_8888);
        // gfx/levels/2.png is red; world 1's image is grey.
        assertEquals(0xffff6666, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }
}
