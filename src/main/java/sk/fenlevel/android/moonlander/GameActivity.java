/*
 * Runs one mission of a tilt-and-thrust lander game. It reads the mission, the world and an
 * optional compressed replay from the launching intent, loads the level and its assets, and builds
 * a Box2D world with terrain, blocks, rotating bars, gates, pickups, a landing pad, outer bounds
 * and a HUD. Each frame, onUpdate first destroys the bodies queued in toRemove, then advances
 * pickups, rocket, ghost, timer and minimap. preSolve sorts each contact by the Integer TYPE_ tag
 * stored as body user data and applies damage, pickups, gate opening or landing, queuing bodies
 * because Box2D forbids destroying them during its step. A landing passes results and a compressed
 * replay to GameOverActivity after 3 s, and a crash restarts this activity after 2 s with the same
 * replay.
 */
package sk.fenlevel.android.moonlander;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

import sk.fenlevel.android.moonlander.game.Coin;
import sk.fenlevel.android.moonlander.game.Fuel;
import sk.fenlevel.android.moonlander.game.Gate;
import sk.fenlevel.android.moonlander.game.Ghost;
import sk.fenlevel.android.moonlander.game.GhostItem;
import sk.fenlevel.android.moonlander.game.LandingAnim;
import sk.fenlevel.android.moonlander.game.Level;
import sk.fenlevel.android.moonlander.game.LevelMap;
import sk.fenlevel.android.moonlander.game.Rocket;
import sk.fenlevel.android.moonlander.models.GateModel;
import sk.fenlevel.android.moonlander.models.TextModel;

public class GameActivity extends BaseGameActivity implements IAccelerationListener, IOnSceneTouchListener, IUpdateHandler, ContactListener {

	/**
	 * Arguments are density, elasticity and friction. This definition is used for the rocket,
	 * pickups, gates and rotating bars, while WALL_FIXTURE_DEF gives terrain, blocks and the pad a
	 * bouncier 0.4 elasticity.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, .2f, 1f);
	private static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, .4f, 1f);
	
	/**
	 * Tags stored as each body's user data. preSolve casts that user data to Integer, so every
	 * body created here is given one of these tags.
	 */
	private static final int TYPE_WALL = 1;
	private static final int TYPE_ROCKET = 2;
	private static final int TYPE_LANDING = 3;
	private static final int TYPE_FUEL = 4;
	private static final int TYPE_COIN = 5;
	private static final int TYPE_BOUNDS = 6;
	private static final int TYPE_GATE = 7;

	/**
	 * scene, world and cam are created during engine setup and used by every later callback.
	 */
	private Scene scene;
	private PhysicsWorld world;
	private BoundCamera cam;
	
	private ITextureRegion backgroundTR;
	private ITextureRegion rocketTR;
	private ITextureRegion blockTR;
	private ITextureRegion levelTR;
	private ITextureRegion particleTR;
	private ITextureRegion burstTR;
	private ITextureRegion rocketDestroyedTR;
	private ITextureRegion landingTR;
	private ITextureRegion landingAnimTR;
	private ITextureRegion fuelTR;
	private ITextureRegion coinTR;
	private ITextureRegion coinArrowTR;
	private ITextureRegion lifeTR;
	private ITextureRegion muteTR;
	private ITextureRegion mutedTR;
	private ITextureRegion key1TR;
	private ITextureRegion key2TR;
	
	/**
	 * Sound handles stay null if loading fails in onCreateResources.
	 */
	private Sound burstSound, hitSound, landingSound, fuelSound, ahhSound, crashSound;
	private Level level;
	private Rocket rocket;
	private Ghost ghost;
	/**
	 * The fuels, coins and gates lists are searched in preSolve to match a touched body back to
	 * its sprite.
	 */
	private ArrayList<Fuel> fuels = new ArrayList<Fuel>();
	private Sprite rocketDestroyed;
	private LandingAnim landingAnim;
	private Font font;
	private Text timeText, fuelText, healthText;
	private ArrayList<Coin> coins = new ArrayList<Coin>();
	private ArrayList<Gate> gates = new ArrayList<Gate>();
	/**
	 * isDown is true while a finger is on the screen and is passed to rocket.update as the thrust
	 * flag.
	 */
	private boolean isDown = false;
	private int coinsTaken = 0;
	/**
	 * canLand becomes true once every coin is taken, or at once when the level has no coins.
	 */
	private boolean canLand = false;
	private boolean started = false;
	private boolean finished = false;
	private float gameTime = 0f;
	/**
	 * Bodies touched inside preSolve are queued here and destroyed at the start of the next
	 * onUpdate, outside the physics step.
	 */
	private ArrayList<Body> toRemove = new ArrayList<Body>();
	/**
	 * mission and wrld are forwarded unchanged to every activity started from here.
	 */
	private int mission, wrld;
	private LevelMap map;
	private ButtonSprite mute;
	private Sprite muted;
	private Text[] texts = new Text[3];
	/**
	 * Created with the activity on the main thread, so the delayed runnables that switch activity
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * gameOver guards showGameOver so that only one restart is scheduled.
	 */
	private boolean gameOver = false;
	/**
	 * replay holds the decoded ghost data. rep keeps the raw Base64 string so that a restart can
	 * forward it unchanged.
	 */
	private byte[] replay;
	private String rep;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The view is fixed at 800x480 scene units. These bounds are replaced with the level's own
		// in onCreateResources.
		cam = new BoundCamera(0f, 0f, 800f, 480f, 0f, 800f, 0f, 480f);
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(800f, 480f), cam);
		eo.getAudioOptions().setNeedsSound(true);
		return eo;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Bundle.getInt returns 0 for an absent key.
		mission = getIntent().getExtras().getInt("mission");
		wrld = getIntent().getExtras().getInt("world");
		// Any failure in reading, decoding or gunzipping the replay leaves replay null, and the
		// mission then runs without a ghost.
		try {
			rep = getIntent().getExtras().getString("replay");
			replay = decompress(Base64.decode(rep, Base64.DEFAULT));
		} catch (Exception e) {
			
		}
		
		level = new Level();
		level.loadLevel(getResources(), mission, wrld);
		
		// BoundCamera.setBounds takes the min x, min y, max x and max y, so sceneSize is used here
		// as the bottom-right corner, not as a size.
		cam.setBounds(level.sceneTL.x, level.sceneTL.y, level.sceneSize.x, level.sceneSize.y);
		
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		font = new Font(getFontManager(), fontTexture, Typeface.DEFAULT_BOLD, 20, true, -1);
		getTextureManager().loadTexture(fontTexture);
		getFontManager().loadFont(font);
		// Pre-renders glyphs into the font texture so that later Text updates, such as the HUD
		// percentages and the level captions, find them ready.
		prepareText("0123456789%");
		prepareText("Touch the screen to start");
		
		for(int i=0;i<level.texts.length;i++) prepareText(level.texts[i].text);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All sprites are packed into one 1024x1024 atlas. A build failure is only logged, which
		// leaves the regions without usable pixels.
		BuildableBitmapTextureAtlas bbta = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024);
		backgroundTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "background.png");
		levelTR = BitmapTextureAtlasTextureRegionFactory.createFromSource(bbta, level.getBackground(mission, wrld, getAssets()));
		rocketTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "rocket.png");
		burstTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "burst.png");
		rocketDestroyedTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "rocket_destroyed.png");
		coinTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "coin.png");
		coinArrowTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "coin_arrow.png");
		landingTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "landing.png");
		landingAnimTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "flag.png");
		fuelTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "fuel.png");
		blockTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "block.png");
		lifeTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "life.png");
		particleTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "particle.png");
		key1TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "key1.png");
		key2TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "key2.png");
		muteTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "mute.png");
		mutedTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bbta, getAssets(), "muted.png");
		
		try {
			bbta.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
			bbta.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// Any sound that fails to load is skipped after a stack trace, and its field stays null.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundManager sm = getSoundManager();
		try {
			burstSound = SoundFactory.createSoundFromAsset(sm, this, "jet.mp3");
			hitSound = SoundFactory.createSoundFromAsset(sm, this, "hit.ogg");
			landingSound = SoundFactory.createSoundFromAsset(sm, this, "landing.mp3");
			fuelSound = SoundFactory.createSoundFromAsset(sm, this, "fuel.mp3");
			ahhSound = SoundFactory.createSoundFromAsset(sm, this, "ahhh.mp3");
			crashSound = SoundFactory.createSoundFromAsset(sm, this, "crash.mp3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Prepares every character of the string in the font, one by one.
	 */
	private void prepareText(String string) {
		for(int i=0;i<string.length();i++) font.prepareLetters(string.charAt(i));
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		scene = new Scene();
		// Gravity (0, 8) points down, since the scene's y axis grows downwards. The second
		// argument allows bodies to sleep.
		world = new PhysicsWorld(new Vector2(0f, 8f), true);
		scene.registerUpdateHandler(new FPSLogger());
		// Registered before the physics world, so this activity's onUpdate runs ahead of the world
		// step in the same frame and can empty toRemove first.
		scene.registerUpdateHandler(this);
		scene.registerUpdateHandler(world);
		// The backdrop is stretched to 900x480 and does not scroll with the level.
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, 900, 480, backgroundTR, getVertexBufferObjectManager())));
		scene.setOnSceneTouchListener(this);
		
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		int i;
		
		for(GateModel gateModel : level.gates) {
			// A 12x12 kinematic box centred on the gate position acts as the key's pickup area,
			// tagged TYPE_GATE.
			Rectangle gateRectangle = new Rectangle(gateModel.xPos - 6, gateModel.yPos - 6, 12, 12, getVertexBufferObjectManager());
			Gate gate = new Gate(gateModel.xPos, gateModel.yPos, gateModel.type == 1 ? key1TR : key2TR, getVertexBufferObjectManager());
			Body gateBody = PhysicsFactory.createBoxBody(world, gateRectangle, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
			gateBody.setUserData(TYPE_GATE);
			gate.setBody(gateBody);
			// The key sprite moves with its body through the PhysicsConnector registered below.
			gate.init(gateModel);
			pScene.attachChild(gate);
			gates.add(gate);
			world.registerPhysicsConnector(new PhysicsConnector(gate, gateBody));
			
			// Each barrier of the gate is a rectangle turned about its top-left corner and tagged
			// TYPE_WALL, so touching it damages the rocket like terrain. Its body is stored in the
			// gate so that taking the key can destroy every barrier.
			for(int j=0;j<gateModel.gates.length;j++) {
				Rect gateRect = gateModel.gates[j];
				Rectangle barrier = new Rectangle(gateRect.left, gateRect.top, gateRect.width(), gateRect.height(), getVertexBufferObjectManager());
				barrier.setRotationCenter(0, 0);
				barrier.setRotation(gateModel.gateRotations[j]);
				if(gateModel.type == 1) barrier.setColor(0, 1, 0, .5f);
				else barrier.setColor(1, 0, 0, .5f);
				gateBody = PhysicsFactory.createBoxBody(world, barrier, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
				gateBody.setUserData(TYPE_WALL);
				pScene.attachChild(barrier);
				gate.addItem(barrier, gateBody);
			}
		}
		
		// Rotating bars are kinematic boxes spinning at rotSpds/10 rad/s; for example, a speed of
		// 15 gives 1.5 rad/s. The rotation is set before the body is made, so the body starts at
		// the same angle.
		for(i=0;i<level.rots.length;i++) {
			Rect rect = level.rots[i];
			Rectangle rotRectangle = new Rectangle(rect.left, rect.top, rect.width(), rect.height(), getVertexBufferObjectManager());
			rotRectangle.setRotation(level.rotRots[i]);
			rotRectangle.setColor(.5f, .5f, .5f);
			Body rotBody = PhysicsFactory.createBoxBody(world, rotRectangle, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
			rotBody.setUserData(TYPE_WALL);
			rotBody.setAngularVelocity(level.rotSpds[i] / 10f);
			pScene.attachChild(rotRectangle);
			world.registerPhysicsConnector(new PhysicsConnector(rotRectangle, rotBody));
		}
		
		// The level image is drawn at ten scene units per level pixel; for example, a level 80 px
		// wide covers 800 units.
		Sprite back = new Sprite(level.sceneTL.x, level.sceneTL.y, level.levelWidthPX * 10, level.levelHeightPX * 10, levelTR, getVertexBufferObjectManager());
		pScene.attachChild(back);
		
		// verts is a flat list of x,y pairs. Each pair of neighbouring points becomes a wall line
		// at 32 px per metre, and a -1 coordinate breaks the line. For example, {0,400, 100,380,
		// -1,-1, 200,300, 250,310} gives the segments (0,400)-(100,380) and (200,300)-(250,310).
		int verts[] = level.verts;
		for(i=0;i<verts.length / 2 - 1;i++) {
			int x1, y1, x2, y2;
			x1 = verts[i * 2];
			y1 = verts[i * 2 + 1];
			x2 = verts[(i + 1) * 2];
			y2 = verts[(i + 1) * 2 + 1];
			if(x1 != -1 && y1 != -1 && x2 != -1 && y2 != -1) {
				Body wallBody = PhysicsFactory.createLineBody(world, x1, y1, x2, y2, WALL_FIXTURE_DEF, 32);
				wallBody.setUserData(TYPE_WALL);
			}
		}
		
		// Blocks are static 30x100 boxes turned about their top-left corner. They need no
		// connector because they never move.
		for(i=0;i<level.blocks.length;i++) {
			Point blockPos = level.blocks[i];
			int rot = level.blockRots[i];
			Sprite block = new Sprite(blockPos.x, blockPos.y, 30, 100, blockTR, getVertexBufferObjectManager());
			block.setRotationCenter(0, 0);
			block.setRotation(rot);
			Body body = PhysicsFactory.createBoxBody(world, block, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
			body.setUserData(TYPE_WALL);
			pScene.attachChild(block);
		}
		
		// The rocket's body comes from its own polygon shape. It is left inactive until the first
		// touch so that it does not fall before the player starts, and it is a bullet so that fast
		// flight does not tunnel through thin line walls.
		rocket = new Rocket(level.rocketStart.x, level.rocketStart.y, 45, 50, rocketTR, getVertexBufferObjectManager());
		Body rocketBody = PhysicsFactory.createPolygonBody(world, rocket, rocket.getShape(), BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		rocketBody.setActive(false);
		rocketBody.setBullet(true);
		rocketBody.setUserData(TYPE_ROCKET);
		// The two true flags make the connector copy both position and rotation onto the rocket
		// sprite.
		world.registerPhysicsConnector(new PhysicsConnector(rocket, rocketBody, true, true));
		rocket.setBody(rocketBody);
		rocket.setSound(burstSound, hitSound, crashSound);
		cam.setChaseEntity(rocket);
		
		// The wreck sprite stays hidden until rocket.destroyed is set, and onUpdate keeps it on
		// the rocket.
		rocketDestroyed = new Sprite(0, 0, 45, 50, rocketDestroyedTR, getVertexBufferObjectManager());
		rocketDestroyed.setVisible(false);
		
		Rect lr = level.landingRect;
		// The pad itself is a solid 70x20 static wall.
		Sprite landing = new Sprite(lr.left, lr.top, 70, 20, landingTR, getVertexBufferObjectManager());
		Body body = PhysicsFactory.createBoxBody(world, landing, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		body.setUserData(TYPE_WALL);
		// A 2-unit strip sits 1 unit above the pad, inset 10 units on each side, and only contact
		// with it counts as a landing. For example, a pad with left 100 and width 70 gives a strip
		// from x 110 that is 50 wide.
		Rectangle landingRect = new Rectangle(lr.left + 10, lr.top - 1, lr.width() - 20, 2, getVertexBufferObjectManager());
		Body landingBody = PhysicsFactory.createBoxBody(world, landingRect, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		landingBody.setUserData(TYPE_LANDING);
		
		// The flag is drawn 20 units in from the pad's left edge and 70 above its top, and it
		// pivots near its foot.
		landingAnim = new LandingAnim(lr.left + 20, lr.top - 70, 40, 80, landingAnimTR, getVertexBufferObjectManager());
		landingAnim.setRotationCenter(35, 75);
		pScene.attachChild(landingAnim);
		
		pScene.attachChild(landing);
		
		world.setContactListener(this);
		
		// Level captions are drawn faintly, at 30% opacity.
		for(i=0;i<level.texts.length;i++) {
			TextModel tm = level.texts[i];
			Text txt = new Text(tm.xPos, tm.yPos, font, tm.text, getVertexBufferObjectManager());
			txt.setAlpha(0.3f);
			pScene.attachChild(txt);
		}
		
		for(Rect rect : level.fuels) {
			// Each pickup body is a 20x24 box centred on its level rect. The fuel sprite is
			// created at the origin and is moved onto its body by the connector.
			Rectangle fuelRectangle = new Rectangle(rect.exactCenterX() - 10, rect.exactCenterY() - 12, 20, 24, getVertexBufferObjectManager());
			Fuel fuel = new Fuel(0, 0, 36, 42, fuelTR, getVertexBufferObjectManager());
			Body fuelBody = PhysicsFactory.createBoxBody(world, fuelRectangle, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
			fuelBody.setUserData(TYPE_FUEL);
			fuel.setBody(fuelBody);
			pScene.attachChild(fuel);
			fuels.add(fuel);
			world.registerPhysicsConnector(new PhysicsConnector(fuel, fuelBody));
		}
		
		for(Rect rect : level.coins) {
			Rectangle coinRectangle = new Rectangle(rect.exactCenterX() - 10, rect.exactCenterY() - 12, 20, 24, getVertexBufferObjectManager());
			Coin coin = new Coin(rect.left, rect.top, 36, 42, coinTR, getVertexBufferObjectManager());
			Body coinBody = PhysicsFactory.createBoxBody(world, coinRectangle, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
			coinBody.setUserData(TYPE_COIN);
			coin.setBody(coinBody);
			pScene.attachChild(coin);
			coins.add(coin);
			world.registerPhysicsConnector(new PhysicsConnector(coin, coinBody));
		}
		
		// The rocket receives the coins, the arrow texture and the pad.
		rocket.setCoins(coins, coinArrowTR, landing);
		
		createWalls();
		
		// A level with no coins allows landing at once. Otherwise canLand is set in preSolve when
		// the last coin is taken.
		if(level.coins.length == 0) {
			canLand = true;
			landingAnim.canLand();
		}
		
		// A ghost is built only when a replay was decoded and is not empty.
		if(replay != null && replay.length != 0) {
			ghost = new Ghost(0, 0, 45, 50, rocketTR, getVertexBufferObjectManager());
			ghost.setArray(replay, burstTR);
			pScene.attachChild(ghost);
		}
		
		// The order of attachment is the draw order: jet particles behind the rocket, and hit
		// particles and the wreck in front of it.
		rocket.initParticles(particleTR, getVertexBufferObjectManager());
		pScene.attachChild(rocket.burstSPS);
		pScene.attachChild(rocket);
		pScene.attachChild(rocket.hitSPS);
		pScene.attachChild(rocketDestroyed);
		
		// The HUD is fixed to the camera, so its coordinates are screen positions within the
		// 800x480 view.
		HUD hud = new HUD();
		
		timeText = new Text(10, 10, font, "00:00:00", getVertexBufferObjectManager());
		timeText.setAlpha(.8f);
		hud.attachChild(timeText);
		
		// The fuel icon is drawn at three times the size of its texture.
		Sprite fuelIcon = new Sprite(4, 25, fuelTR.getWidth() * 3, fuelTR.getHeight() * 3, fuelTR, getVertexBufferObjectManager());
		hud.attachChild(fuelIcon);
		
		fuelText = new Text(35, 35, font, "100%", getVertexBufferObjectManager());
		fuelText.setColor(1, 0, 0);
		fuelText.setAlpha(.8f);
		hud.attachChild(fuelText);
		
		Sprite lifeIcon = new Sprite(10, 60, lifeTR, getVertexBufferObjectManager());
		hud.attachChild(lifeIcon);
		
		healthText = new Text(35, 60, font, "100%", getVertexBufferObjectManager());
		healthText.setColor(0, 1, 0);
		healthText.setAlpha(.8f);
		hud.attachChild(healthText);
		
		// The minimap is levelWidthPX * mapScale wide and sits 10 units from the right edge; for
		// example, 80 px at scale 1.5 gives a width of 120 placed at x 670.
		float mapW = level.levelWidthPX * level.mapScale;
		map = new LevelMap(800 - mapW - 10, 10, mapW, level.levelHeightPX * level.mapScale, getVertexBufferObjectManager());
		map.init(level, blockTR, levelTR, landingTR, landingAnimTR, rocketTR, coins, coinTR);
		hud.attachChild(map);
		
		// The mute button exists only in mission 1. The button uses the same texture for every
		// state, and the muted overlay above it shows the current setting.
		if(mission == 1) {
			mute = new ButtonSprite(400, 0, muteTR, muteTR, muteTR, getVertexBufferObjectManager());
			mute.setOnClickListener(new ButtonSprite.OnClickListener() {
				@Override
				public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					setVolume();
				}
			});
			
			muted = new Sprite(400, 0, mutedTR, getVertexBufferObjectManager());
			
			hud.registerTouchArea(mute);
			hud.attachChild(mute);
			muted.setVisible(isMuted());
			hud.attachChild(muted);
		}
		
		texts[0] = new Text(280, 300, font, "Touch screen to start", getVertexBufferObjectManager());
		hud.attachChild(texts[0]);
		
		texts[1] = new Text(245, 330, font, "Tilt device to change rotation", getVertexBufferObjectManager());
		hud.attachChild(texts[1]);
		
		texts[2] = new Text(255, 360, font, "Touch screen to accelerate", getVertexBufferObjectManager());
		hud.attachChild(texts[2]);
		
		// Applies the stored mute preference before play begins.
		getSoundManager().setMasterVolume(isMuted() ? 0 : 1);
		
		cam.setHUD(hud);
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Reachable only from the mute button's click listener, which is the only place muted is
	 * created. It flips the stored flag, applies the volume and updates the overlay.
	 */
	protected void setVolume() {
		boolean toMute = !isMuted();
		getSoundManager().setMasterVolume(toMute ? 0 : 1);
		// commit writes the preference synchronously, so isMuted reads the new value straight
		// away.
		getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("muted", toMute).commit();
		muted.setVisible(toMute);
	}

	/**
	 * Read from the "prefs" store each time it is called, defaulting to unmuted.
	 */
	public boolean isMuted() {
		return getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("muted", false);
	}

	/**
	 * Builds four 10-unit static bars placed 100 units outside the level rectangle and tagged
	 * TYPE_BOUNDS, so that reaching any of them destroys the rocket. For example, with sceneTL
	 * (0,0) and sceneSize (1600,960), the ground's top is at y 1060 and the left bar spans x -110
	 * to -100.
	 */
	private void createWalls() {
		int border = 100;
		VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
		Rectangle ground = new Rectangle(level.sceneTL.x - border, level.sceneSize.y + border, level.sceneSize.x - level.sceneTL.x + border, 10, vertexBufferObjectManager);
		Rectangle roof = new Rectangle(level.sceneTL.x - border, level.sceneTL.y - border - 10, level.sceneSize.x - level.sceneTL.x + border, 10, vertexBufferObjectManager);
		Rectangle left = new Rectangle(level.sceneTL.x - border - 10, level.sceneTL.y - border, 10, level.sceneSize.y - level.sceneTL.y + border, vertexBufferObjectManager);
		Rectangle right = new Rectangle(level.sceneSize.x + border, level.sceneTL.y - border, 10, level.sceneSize.y - level.sceneTL.y + border, vertexBufferObjectManager);
		
		// Density is 0 because these bodies are static.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
		Body body = PhysicsFactory.createBoxBody(world, ground, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body.setUserData(TYPE_BOUNDS);
		body = PhysicsFactory.createBoxBody(world, roof, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body.setUserData(TYPE_BOUNDS);
		body = PhysicsFactory.createBoxBody(world, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body.setUserData(TYPE_BOUNDS);
		body = PhysicsFactory.createBoxBody(world, right, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body.setUserData(TYPE_BOUNDS);
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	/**
	 * The accelerometer is only listened to while the game is resumed.
	 */
	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		enableAccelerationSensor(this);
	}

	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		disableAccelerationSensor();
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Tilt along the device's X axis is divided by 3 and given to the rocket; for example, a
		// reading of 6 becomes 2. Tilt is ignored before the first touch.
		if(started) rocket.setAccelerator(pAccelerationData.getX() / 3f);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The first touch hides the three instruction lines, restarts the ghost in step with the
		// player and starts the rocket. Every touch down, that first one included, turns on thrust
		// until the finger lifts.
		if(pSceneTouchEvent.isActionDown()) {
			if(!started) {
				for(int i=0;i<3;i++) texts[i].setVisible(false);
				if(ghost != null) ghost.reset();
				rocket.setStarted();
				started = true;
			}
			isDown = true;
		} else if(pSceneTouchEvent.isActionUp()) {
			isDown = false;
		}
		// Returns true, so every touch is treated as handled.
		return true;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Unregisters each queued body's connector before destroying the body, so that the sprite
		// stops reading from it. Items are removed one at a time until the queue is empty.
		while(toRemove.size() != 0) {
			Body b = toRemove.get(0);
			world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByBody(b));
			world.destroyBody(b);
			toRemove.remove(b);
		}
		int i, l;
		l = fuels.size();
		// Taken pickups are detached and their bodies destroyed, so only attached ones move.
		for(i=0;i<l;i++) if(fuels.get(i).hasParent()) fuels.get(i).update(pSecondsElapsed);
		l = coins.size();
		for(i=0;i<l;i++) if(coins.get(i).hasParent()) coins.get(i).update(pSecondsElapsed);
		l = gates.size();
		for(i=0;i<l;i++) if(gates.get(i).hasParent()) gates.get(i).update(pSecondsElapsed);
		// Thrust follows isDown, which is set by the touch listener.
		rocket.update(isDown, pSecondsElapsed);
		// Once the rocket reports destroyed, the wreck sprite is shown and kept on the rocket's
		// position and angle.
		if(rocket.destroyed && !rocketDestroyed.isVisible()) rocketDestroyed.setVisible(true);
		rocketDestroyed.setPosition(rocket);
		rocketDestroyed.setRotation(rocket.getRotation());
		landingAnim.update(pSecondsElapsed);
		
		// The clock runs from the first touch until landing. For example, 75.437 s gives mins 1,
		// secs 15 and msecs 43, shown as "01:15:43"; the last field is hundredths.
		if(started && !finished) {
			gameTime += pSecondsElapsed;
			int mins = (int)(gameTime / 60f);
			int secs = (int)(gameTime - mins * 60);
			int msecs = (int)((gameTime - mins * 60 - secs) * 100f);
			timeText.setText(
				(mins < 10 ? "0" : "") + mins + ":" +
				(secs < 10 ? "0" : "") + secs + ":" +
				(msecs < 10 ? "0" : "") + msecs
			);
		}
		// Opacity falls from 1 towards 0.5 over each second and is 0.5 on whole seconds, including
		// before start; for example, 2.25 s gives 0.75 * 0.5 + 0.5 = 0.875.
		timeText.setAlpha((float)(Math.ceil(gameTime) - gameTime) * .5f + .5f);
		
		// Fuel is truncated while health is rounded up, so a health of 0.3 still shows 1%.
		fuelText.setText((int)rocket.fuel + "%");
		healthText.setText((int)Math.ceil(rocket.health) + "%");
		
		if(ghost != null) {
			ghost.update(pSecondsElapsed);
		}
		
		map.update(rocket.getX(), rocket.getY(), rocket.getRotation(), cam.getCenterX(), cam.getCenterY());
	}

	@Override
	public void reset() {}

	@Override
	public void beginContact(Contact contact) {

	}

	@Override
	public void endContact(Contact contact) {

	}

	/**
	 * Box2D calls this during its step for each touching pair, again on every step while they
	 * touch. That is why pickups check toRemove before acting and why showGameOver guards itself.
	 */
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		int type1, type2;
		type1 = (Integer) contact.getFixtureA().getBody().getUserData();
		type2 = (Integer) contact.getFixtureB().getBody().getUserData();
		
		if((type1 == TYPE_ROCKET && type2 == TYPE_WALL) || (type1 == TYPE_WALL && type2 == TYPE_ROCKET)) {
			// Damage is half the rocket's speed in metres per second, applied at the first contact
			// point; for example, 6 m/s deals 3. The rocket is destroyed once its health or fuel
			// reads exactly 0 after the hit.
			rocket.damage(rocket.getBody().getLinearVelocity().len() / 2, contact.getWorldManifold().getPoints()[0], rocket.getBody().getLinearVelocity());
			if(rocket.health == 0 || rocket.fuel == 0) {
				rocket.destroy();
				showGameOver();
			}
		} else if((type1 == TYPE_ROCKET && type2 == TYPE_BOUNDS) || (type1 == TYPE_BOUNDS && type2 == TYPE_ROCKET)) {
			// Touching the outer bounds deals full damage and ends the run.
			rocket.damage(100, null, null);
			rocket.destroy();
			showGameOver();
		} else if((type1 == TYPE_ROCKET && type2 == TYPE_LANDING) || (type1 == TYPE_LANDING && type2 == TYPE_ROCKET)) {
			// A landing counts only once and only after every coin is taken. getCanLand is given
			// the pad's top in metres, at 32 px per metre.
			if(!finished && canLand) {
				boolean landingAvailable = rocket.getCanLand(level.landingRect.top / 32f);
				if(landingAvailable) {
					finished = true;
					landingSound.play();
					// The rocket body is queued for removal so that it stays where it landed.
					toRemove.add(rocket.getBody());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(GameActivity.this, GameOverActivity.class);
							intent.putExtra("world", wrld);
							intent.putExtra("mission", mission);
							// Time is sent in milliseconds, so 42.5 s becomes 42500. Fuel and
							// health are truncated to ints.
							intent.putExtra("time", (int)(gameTime * 1000f));
							intent.putExtra("fuel", (int)rocket.fuel);
							intent.putExtra("health", (int)rocket.health);
							intent.putExtra("replay", compress(getReplay()));
							startActivity(intent);
							finish();
						}
					}, 3000);
				}
			}
		} else if((type1 == TYPE_ROCKET && type2 == TYPE_FUEL) || (type1 == TYPE_FUEL && type2 == TYPE_ROCKET)) {
			Body body;
			// The pickup is whichever fixture is not the rocket.
			if(type1 == TYPE_ROCKET) body = contact.getFixtureB().getBody();
			else body = contact.getFixtureA().getBody();
			// The toRemove check makes repeated preSolve calls for the same fuel refill only once
			// before its body is gone.
			if(toRemove.indexOf(body) == -1) {
				toRemove.add(body);
				for(int i=0;i<fuels.size();i++) {
					if(fuels.get(i).getBody() == body) {
						rocket.refill();
						fuelSound.play();
						scene.detachChild(fuels.get(i));
						break;
					}
				}
			}
			// Disabling the contact lets the rocket pass through the pickup with no bounce.
			contact.setEnabled(false);
		} else if((type1 == TYPE_ROCKET && type2 == TYPE_COIN) || (type1 == TYPE_COIN && type2 == TYPE_ROCKET)) {
			Body body;
			if(type1 == TYPE_ROCKET) body = contact.getFixtureB().getBody();
			else body = contact.getFixtureA().getBody();
			if(toRemove.indexOf(body) == -1) {
				toRemove.add(body);
				for(int i=0;i<coins.size();i++) {
					if(coins.get(i).getBody() == body) {
						coins.get(i).take();
						coinsTaken++;
						// When the counter reaches the number of coins in the level, the landing
						// flag is raised.
						if(coinsTaken == coins.size()) {
							canLand = true;
							landingAnim.canLand();
						}
						ahhSound.play();
						scene.detachChild(coins.get(i));
						break;
					}
				}
			}
			contact.setEnabled(false);
		} else if((type1 == TYPE_ROCKET && type2 == TYPE_GATE) || (type1 == TYPE_GATE && type2 == TYPE_ROCKET)) {
			Body body;
			if(type1 == TYPE_ROCKET) body = contact.getFixtureB().getBody();
			else body = contact.getFixtureA().getBody();
			if(toRemove.indexOf(body) == -1) {
				toRemove.add(body);
				for(int i=0;i<gates.size();i++) {
					if(gates.get(i).getBody() == body) {
						fuelSound.play();
						gates.get(i).take();
						// Taking the key queues the key body and every barrier body, which opens
						// the gate.
						toRemove.addAll(gates.get(i).bodies);
						scene.detachChild(gates.get(i));
						break;
					}
				}
			}
			contact.setEnabled(false);
		}
	}

	/**
	 * Packs the rocket's recorded path in this order: an int of 1, an int item count, then for
	 * each item the shorts x, y, rotation in degrees and secs, and a boolean isDown. That makes 8
	 * bytes of header plus 9 per item; for example, 500 items take 4508 bytes.
	 */
	protected byte[] getReplay() {
		ArrayList<GhostItem> ghostItems = rocket.getGhost();
		int size = ghostItems.size();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] bs = null;
		
		try {
			dos.writeInt(1);
			dos.writeInt(size);
			for(int i=0;i<size;i++) {
				GhostItem gi = ghostItems.get(i);
				dos.writeShort(gi.x);
				dos.writeShort(gi.y);
				// Radians are converted to whole degrees, so π/2 is stored as 90. writeShort keeps
				// only the low 16 bits of each value.
				dos.writeShort((int)(gi.rotation * 180 / Math.PI));
				dos.writeShort((int)gi.secs);
				dos.writeBoolean(gi.isDown);
			}
			bs = baos.toByteArray();
		} catch(Exception e) {}
		
		// bs stays null if any write throws.
		return bs;
	}

	/**
	 * Restarts the same mission after 2 s, passing the original replay string back in so that the
	 * ghost reappears.
	 */
	private void showGameOver() {
		if(!gameOver) {
			gameOver = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(GameActivity.this, GameActivity.class);
					intent.putExtra("mission", mission);
					intent.putExtra("world", wrld);
					if(rep != null) intent.putExtra("replay", rep);
					startActivity(intent);
					finish();
				}
			}, 2000);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}
	
	/**
	 * Gzips the bytes into memory. close() must come before reading the buffer, because it writes
	 * the final block and trailer. The compression ratio and output length are logged.
	 */
	public byte[] compress(byte[] content) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(content);
            gzipOutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.printf("Compression ratio %f\n", 1.0f * content.length / byteArrayOutputStream.size());
        Log.d("replay length", "" + byteArrayOutputStream.toByteArray().length);
        return byteArrayOutputStream.toByteArray();
    }
	
	/**
	 * Reads the gzip stream in 1 KB chunks until read reports no more data. Any IOException, such
	 * as input that is not gzip, is rethrown unchecked.
	 */
	public byte[] decompress(byte[] contentBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(contentBytes));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = gis.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the mission for MissionDetail with the same mission and world. The key is
		// still passed on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MissionDetail.class);
			intent.putExtra("mission", mission);
			intent.putExtra("world", wrld);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
