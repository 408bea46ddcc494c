/*
 * Draws a minimap: a translucent black rectangle holding scaled-down sprites for the map image,
 * landing pad, flag, coins, blocks and ship, plus a faint rectangle that marks the visible area.
 * init builds all of these children once. update must come after it, and each call moves the ship
 * and view marker. Every world point is mapped as (point - sceneTL) * mapScale, where mapScale is
 * a tenth of level.mapScale.
 */
package sk.fenlevel.android.moonlander.game;

import android.graphics.Point;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LevelMap extends Rectangle {

    private Rectangle view;
    private Sprite ship;
    private Level level;
    private ArrayList<Coin> coins;
    private float mapScale;

    public LevelMap(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }

    public void init(Level level, ITextureRegion block, ITextureRegion map, ITextureRegion landing, ITextureRegion flagR, ITextureRegion shipR, ArrayList<Coin> coins, ITextureRegion coinTR) {

        this.level = level;
        this.coins = coins;

        setAlpha(.8f);
        setColor(0, 0, 0);

        // With the 1.2 set by getBackground this gives 0.12, so a point 500 units right of sceneTL
        // lands 60 pixels into the map.
        mapScale = level.mapScale * .1f;

        // Marks an 800 by 480 area at map scale; at 0.12 it is 96 by 57.6.
        view = new Rectangle(0, 0, 800 * mapScale, 480 * mapScale, getVertexBufferObjectManager());
        view.setColor(1, 1, 1);
        view.setAlpha(.2f);
        attachChild(view);

        Sprite spr = new Sprite(0, 0, getWidth(), getHeight(), map, getVertexBufferObjectManager());
        attachChild(spr);

        Sprite landingSprite = new Sprite((level.landingRect.left - level.sceneTL.x) * mapScale, (level.landingRect.top - level.sceneTL.y) * mapScale, landing, getVertexBufferObjectManager());
        attachChild(landingSprite);

        Sprite flag = new Sprite((level.landingRect.left - level.sceneTL.x) * mapScale + 1, (level.landingRect.top - level.sceneTL.y) * mapScale - 6, flagR, getVertexBufferObjectManager());
        attachChild(flag);

        for (int i = 0; i < coins.size(); i++) {
            Coin cn = coins.get(i);
            // Shifted by 8 and truncated to int. The sprite is stored on the Coin as mapCoin so it
            // can be reached from the coin.
            Sprite coin = new Sprite((int) ((cn.getX() - level.sceneTL.x) * mapScale - 8), (int) ((cn.getY() - level.sceneTL.y) * mapScale - 8), coinTR, getVertexBufferObjectManager());
            coin.setSize(coin.getWidth(), coin.getHeight());
            cn.mapCoin = coin;
            attachChild(coin);
        }

        for (int i = 0; i < level.blocks.length; i++) {

            Point blk = level.blocks[i];
            int rot = level.blockRots[i];

            Sprite blockSprite = new Sprite((int) ((blk.x - level.sceneTL.x) * mapScale), (int) ((blk.y - level.sceneTL.y) * mapScale), block, getVertexBufferObjectManager());
            // Rotating about the top-left corner keeps that corner on the block's stored point.
            blockSprite.setRotationCenter(0, 0);
            blockSprite.setRotation(rot);
            attachChild(blockSprite);

        }

        ship = new Sprite(0, 0, shipR, getVertexBufferObjectManager());
        ship.setSize(ship.getWidth() * 1.5f, ship.getHeight() * 1.5f);
        attachChild(ship);

    }

    public void update(float xPos, float yPos, float angle, float sx, float sy) {

        ship.setX((xPos - level.sceneTL.x) * mapScale - 5);
        ship.setY((yPos - level.sceneTL.y) * mapScale - 6);
        ship.setRotation(angle);

        // Subtracting half of 800 by 480 centres the view marker on sx, sy.
        view.setX((sx - level.sceneTL.x) * mapScale - 400 * mapScale);
        view.setY((sy - level.sceneTL.y) * mapScale - 240 * mapScale);

    }

}
