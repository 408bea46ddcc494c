/*
 * Runs the player's lander as a sprite tied to a Box2D body. Each update eases the body's angle
 * toward the steering input and, while thrust is held and fuel remains, applies an impulse along
 * the body's facing, burns fuel, and drives the exhaust particles and looping thrust sound. Each
 * update also turns indicator sprites toward every coin and the landing sprite and, once started,
 * records a ghost sample every 0.1 s. damage, destroy and getCanLand change health and the landed
 * and destroyed flags. setBody, initParticles, setSound and setCoins must run before update, since
 * it dereferences what they set. Body positions times 32 give pixels.
 */
package sk.fenlevel.android.moonlander.game;

import android.opengl.GLES20;
import android.util.FloatMath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rocket extends Sprite {

    /**
     * Offsets the facing so thrust at body angle 0 is cos(π/2), sin(π/2) times -30, which is an
     * impulse of 0, -30·dt along negative y.
     */
    private float angleDiff = -(float) Math.PI / 2;

    public SpriteParticleSystem hitSPS;
    private PointParticleEmitter hitPPE;
    private VelocityParticleInitializer<Sprite> velocity;

    public SpriteParticleSystem burstSPS;
    private PointParticleEmitter burstPPE;
    private VelocityParticleInitializer<Sprite> burstVelocity;
    private Rectangle burstPos;

    private Body body;
    private float angle = 0;
    public float health = 100;
    public float fuel = 100;

    private Sprite landing;
    private ArrayList<Coin> coins;
    private ArrayList<Sprite> rocketCoins;

    private Sprite land;

    /**
     * Set by getCanLand. After that, update holds the angle at 0 and applies no thrust.
     */
    private boolean landed = false;

    private float totalSecs = 0;
    /**
     * Measured in totalSecs, so hit sounds are at least 0.3 s apart.
     */
    private float lastHitSound = 0;

    private Sound burstSound;
    private Sound hitSound;
    private boolean burstPlaying = false;
    private Sound crashSound;

    private boolean started = false;
    public boolean destroyed = false;

    /**
     * Ghost samples. Starting lowestSecs at -1 lets the first sample be taken as soon as recording
     * starts, since -1 + 0.1 < 0.
     */
    private ArrayList<GhostItem> array = new ArrayList<GhostItem>();
    private float lowestSecs = -1;

    /**
     * Seconds since the last damage call; update turns hit particles off once this passes 0.3.
     */
    private float secs;

    public Rocket(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        rocketCoins = new ArrayList<Sprite>();
    }

    /**
     * Sleeping is disabled so the body keeps simulating. Fixed rotation leaves setTransform in
     * update as the only thing that turns it.
     */
    public void setBody(Body body) {
        this.body = body;
        body.setSleepingAllowed(false);
        body.setFixedRotation(true);
        body.setLinearDamping(.8f);
    }

    /**
     * Call this once, before update. rocketCoins, coins and their rocketCoin links share the same
     * index.
     */
    public void setCoins(ArrayList<Coin> coins, ITextureRegion region, Sprite land) {
        this.coins = coins;
        this.land = land;
        for (int i = 0; i < coins.size(); i++) {
            // Each indicator pivots at local 4.5, 50 and is placed at 15, -30, so its pivot sits
            // at rocket-local 19.5, 20.
            Sprite coin = new Sprite(0, 0, region, getVertexBufferObjectManager());
            coin.setRotationCenter(4.5f, 50);
            coin.setX(15);
            coin.setY(-30);
            attachChild(coin);
            rocketCoins.add(coin);
            coins.get(i).rocketCoin = coin;
        }

        // An indicator that uses the same region and pivot, tinted red, pointing at the landing
        // sprite.
        landing = new Sprite(0, 0, region, getVertexBufferObjectManager());
        landing.setRotationCenter(4.5f, 50);
        landing.setX(15);
        landing.setY(-30);
        landing.setColor(1, 0, 0);
        attachChild(landing);
    }

    /**
     * Input is ignored once destroyed or out of fuel. The value is stored raw, and update eases
     * it.
     */
    public void setAccelerator(float angle) {
        if (destroyed || fuel == 0) return;
        this.angle = angle;
    }

    public void update(boolean isDown, float pSecondsElapsed) {

        // Each frame eases the body 1/8 of the way toward angle*dt*50. With body 0, input 0.2 and
        // dt 0.02 the target is 0.2 and the result 0.025. The field then holds this eased value
        // until setAccelerator replaces it. Once landed, the body is destroyed.
        if (landed) angle = 0;
        else {
            angle = body.getAngle() + (angle * pSecondsElapsed * 50 - body.getAngle()) / 8;
            body.setTransform(body.getPosition(), angle);
        }

        secs += pSecondsElapsed;

        // record a ghost sample every 0.1 s
        if (started && lowestSecs + 0.1f < totalSecs) {

            lowestSecs = totalSecs;

            // Time is stored in tenths of a second.
            GhostItem gi = new GhostItem(getX(), getY(), getRotation(), totalSecs * 10, isDown);
            array.add(gi);

        }

        // Before setStarted, totalSecs stays at 0.
        if (started) totalSecs += pSecondsElapsed;

        // Hit particles run for 0.3 s after the last damage call resets secs.
        if (! destroyed && secs > 0.3f) hitSPS.setParticlesSpawnEnabled(false);
        if (destroyed) {
            // While destroyed, both emitters follow the body, scaled by 32 from physics units to
            // pixels.
            burstPPE.setCenter(body.getPosition().x * 32, body.getPosition().y * 32);
            hitPPE.setCenter(body.getPosition().x * 32, body.getPosition().y * 32);
        }

        for (int i = 0; i < coins.size(); i++) {
            Coin coin = coins.get(i); Sprite rocketCoin = rocketCoins.get(i);
            // Bearing from rocket to coin, made relative to the rocket's rotation. Example: a coin
            // straight above gives atan2 90, then 90 + 90 + 180 = 360, so the indicator's resting
            // rotation points up.
            double angle = Math.atan2(this.getY() - coin.getY(), this.getX() - coin.getX()) * 180/Math.PI - this.getRotation() + 90;
            // Green fades linearly with distance: 400 units gives 0.5, and 800 or more gives 0.
            rocketCoin.setColor(0, 1.0f - (float) Math.min(Math.abs(Math.sqrt(Math.pow(this.getY() - coin.getY(), 2) + Math.pow(this.getX() - coin.getX(), 2))) / 800, 1), 0);
            rocketCoin.setRotation((float) angle + 180);
        }
        double ang = Math.atan2(this.getY() - land.getY(), this.getX() - land.getX()) * 180/Math.PI - this.getRotation() + 90;
        landing.setRotation((float) ang + 180);

        // No thrust before setStarted or with an empty tank.
        if (! this.started || fuel <= 0) isDown = false;
        if (! isDown || landed || destroyed) {
            // Muted rather than stopped, so the looping sound keeps running and burstPlaying stays
            // true. Burst particles keep spawning after destruction.
            burstSound.setVolume(0);
            if (! destroyed) burstSPS.setParticlesSpawnEnabled(false);
            return;
        }

        float angle = body.getAngle();

        // Impulse size is 30·dt along the facing, so 0.6 at dt 0.02.
        Vector2 impulse = Vector2Pool.obtain(FloatMath.cos(angle - angleDiff) * (-30) * pSecondsElapsed,
                FloatMath.sin(angle - angleDiff) * (-30) * pSecondsElapsed);
        body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
        Vector2Pool.recycle(impulse);

        // 4 units per second, so a full tank of 100 lasts 25 s of thrust.
        fuel -= 4 * pSecondsElapsed;
        if (fuel < 0) fuel = 0;

        // burstPos marks the nozzle in rocket-local coordinates; this converts it to scene
        // coordinates for the emitter.
        convertLocalToSceneCoordinates(burstPos.getX(), burstPos.getY(), burstCoords);
        burstPPE.setCenter(burstCoords[0], burstCoords[1]);

        float xVelo = (float) Math.cos(angle - angleDiff) * 50;
        float yVelo = (float) Math.sin(angle - angleDiff) * 50;
        // Particles move 50 to 75 along the facing in each axis.
        burstVelocity.setVelocity(xVelo, xVelo * 1.5f, yVelo, yVelo * 1.5f);
        burstSPS.setParticlesSpawnEnabled(true);

        // The sound is started once only; after that, only its volume changes.
        if (! burstPlaying) { burstPlaying = true; burstSound.play(); }
        burstSound.setVolume(.5f);

    }

    /**
     * Reused each frame so no new array is allocated.
     */
    private float[] burstCoords = new float[2];

    /**
     * Eight points shifted by -4, -5, then scaled by 5/32. Example: 9,9 becomes 0.78125, 0.625.
     */
    public Vector2[] getShape() { // base shape

        Vector2[] arr = new Vector2[8]; float ptx = 32f;

        arr[7] = new Vector2(4, 0);
        arr[6] = new Vector2(2, 3);
        arr[5] = new Vector2(0, 9);
        arr[4] = new Vector2(2, 10);
        arr[3] = new Vector2(7, 10);
        arr[2] = new Vector2(9, 9);
        arr[1] = new Vector2(7, 3);
        arr[0] = new Vector2(5, 0);

        for (int i = 0; i < arr.length; i++) {
            arr[i].x = (arr[i].x - 4) / ptx * 5;
            arr[i].y = (arr[i].y - 5) / ptx * 5;
        }

        return arr;

    }

    /**
     * Succeeds only when vertical velocity is below 3 and the eased angle is within 0.15 rad.
     * Success sets landed, so later calls return false.
     */
    public boolean getCanLand(float topPos) {
        if (! destroyed && ! landed && body.getLinearVelocity().y < 3 && Math.abs(angle) < 0.15) {
            this.landed = true;
            this.setRotation(0);
            return true;
        }
        return false;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Health is clamped at 0, and this method does not call destroy. With a null pos or speed,
     * only health changes and no effects play.
     */
    public void damage(float value, Vector2 pos, Vector2 speed) {

        if (destroyed) return;

        health -= value;
        if (health < 0) health = 0;

        if (pos == null || speed == null) return;

        hitPPE.setCenter(pos.x * 32, pos.y * 32);

        hitSPS.setParticlesSpawnEnabled(true);
        secs = 0;

        // Before setStarted, totalSecs is 0 and 0 > 0.3 is false, so no hit sound plays.
        if (totalSecs > lastHitSound + 0.3f) {
            hitSound.play();
            lastHitSound = totalSecs;
        }

    }

    /**
     * Only the first call acts. It switches the burst velocity to an upward-biased spread, frees
     * rotation and hides the sprite, while update keeps both emitters on the body.
     */
    public void destroy() {

        if (destroyed) return;
        destroyed = true;

        crashSound.play();

        burstVelocity.setVelocity(-5, 5, -40, -60);

        burstSPS.setParticlesSpawnEnabled(true);
        hitSPS.setParticlesSpawnEnabled(true);
        body.setFixedRotation(false);

        setVisible(false);

    }

    public void initParticles(ITextureRegion particleTR, VertexBufferObjectManager vbom) {

        // This start centre is replaced by damage and, once destroyed, by update.
        hitPPE = new PointParticleEmitter(300, 300);
        hitSPS = new SpriteParticleSystem(hitPPE, 20, 50, 100, particleTR, vbom);
        hitSPS.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
        velocity = new VelocityParticleInitializer<Sprite>(-2, 2, -20, -10);
        velocity.setVelocity(-40, 40, -50, -80);
        hitSPS.addParticleInitializer(velocity);
        hitSPS.addParticleInitializer(new ExpireParticleInitializer<Sprite>(2));
        hitSPS.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 2, 1, 0));
        hitSPS.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 2, 1, 0));
        GravityParticleInitializer<Sprite> gps = new GravityParticleInitializer<Sprite>();
        gps.setAccelerationY(200, 300);
        hitSPS.addParticleInitializer(gps);
        hitSPS.setParticlesSpawnEnabled(false);

        burstPPE = new PointParticleEmitter(18, 55);
        burstSPS = new SpriteParticleSystem(burstPPE, 20, 50, 100, particleTR, vbom);
        burstSPS.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
        burstVelocity = new VelocityParticleInitializer<Sprite>(-10, 10, 30, 50);
        burstSPS.addParticleInitializer(burstVelocity);
        burstSPS.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1));
        burstSPS.addParticleInitializer(new ScaleParticleInitializer<Sprite>(4, 6));
        burstSPS.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 1, 5, 0));
        burstSPS.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 1, 1, 0));
        burstSPS.setParticlesSpawnEnabled(false);

        // An invisible 1 by 1 child that marks where thrust particles are emitted.
        burstPos = new Rectangle(21.5f, 45, 1, 1, getVertexBufferObjectManager());
        burstPos.setVisible(false);
        attachChild(burstPos);

    }

    public void setSound(Sound burstSound, Sound hitSound, Sound crashSound) {

        this.burstSound = burstSound;
        this.hitSound = hitSound;
        this.crashSound = crashSound;

        // Looping at zero volume lets update start it once and then only change the volume.
        burstSound.setVolume(0);
        burstSound.setLooping(true);

    }

    /**
     * Activates the body and enables ghost recording, the time count and thrust.
     */
    public void setStarted() {
        started = true;

        body.setActive(true);

    }

    /**
     * Adds 25, capped at 100, so 90 becomes 100.
     */
    public void refill() {
        fuel = Math.min(fuel + 25, 100);
    }

    /**
     * Returns the live list that update appends to.
     */
    public ArrayList<GhostItem> getGhost() {
        return array;
    }

}
