/*
 * Reads one mission's layout from a binary asset and turns its positions into the Points and Rects
 * other game classes use, then builds a background texture source at one tenth of the scene's
 * extent. loadLevel reads count-prefixed sections in a fixed order, so the file and this reader
 * must agree field by field. getBackground reads sceneTL and sceneSize, so it must run after
 * loadLevel, and it is also where mapScale becomes 1.2. getShape returns a fixed box polygon in
 * units where 32 pixels make one.
 */
package sk.fenlevel.android.moonlander.game;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;

import sk.fenlevel.android.moonlander.models.GateModel;
import sk.fenlevel.android.moonlander.models.TextModel;

public class Level {

    // level position
    public Point sceneTL;
    /**
     * Treated as the scene's far corner rather than a width and height, since getBackground
     * subtracts sceneTL from it to get the extent.
     */
    public Point sceneSize;
    public Point rocketStart;

    /**
     * A 70 by 20 box whose stored point is the middle of its bottom edge.
     */
    public Rect landingRect;
    public Point[] blocks;
    public int[] blockRots;

    /**
     * Fuel pickups are 16 by 16 boxes and coins are 12 by 24 boxes, each centred on its stored
     * point.
     */
    public Rect[] fuels;
    public Rect[] coins;
    /**
     * Also the number of entries in coins, because the coin section is sized by this count.
     */
    public int astronautsTotal;

    public GateModel[] gates;

    public TextModel[] texts;

    /**
     * Raw integers copied from the file unchanged; their grouping is not interpreted here.
     */
    public int[] verts;
    /**
     * Boxes centred on their stored point, with rotRots and rotSpds as parallel arrays sharing the
     * same index.
     */
    public Rect[] rots;
    public int[] rotRots;
    public int[] rotSpds;

    public int mission;
    /**
     * Not read from the file, so these keep Integer.MAX_VALUE unless other code sets them.
     */
    public int fuel = Integer.MAX_VALUE;
    public int time = Integer.MAX_VALUE;

    private int backgroundMission = 0;
    /**
     * Stays 1 until getBackground sets it.
     */
    public float mapScale = 1;

    /**
     * Opens levels/<world>/level<mission> and reads big-endian ints with DataInputStream. An
     * IOException is printed and swallowed, so fields read before the failure keep their new
     * values and later ones keep whatever they held before.
     */
    public void loadLevel(Resources res, int mission, int world) {

        try (DataInputStream dis = new DataInputStream(res.getAssets().open("levels/" + world + "/level" + mission))) {

            sceneTL = new Point(dis.readInt(), dis.readInt());
            sceneSize = new Point(dis.readInt(), dis.readInt());

            rocketStart = new Point(dis.readInt(), dis.readInt());

            landingRect = new Rect();
            // Example: a stored point of 400, 300 gives left 365, top 280, right 435, bottom 300.
            landingRect.left = dis.readInt() - 35;
            landingRect.top = dis.readInt() - 20;
            landingRect.right = landingRect.left + 70;
            landingRect.bottom = landingRect.top + 20;

            // Each section from here on is a count followed by that many entries.
            int verCount = dis.readInt();
            verts = new int[verCount];
            for (int i = 0; i < verCount; i++) {
                verts[i] = dis.readInt();
            }

            int blockCount = dis.readInt();
            blocks = new Point[blockCount];
            blockRots = new int[blockCount];
            for (int i = 0; i < blockCount; i++) {
                // Each block takes three ints: x, y and a rotation that goes into the parallel
                // blockRots array.
                blocks[i] = new Point(dis.readInt(), dis.readInt());
                blockRots[i] = dis.readInt();
            }

            int fuelCount = dis.readInt();
            fuels = new Rect[fuelCount];
            for (int i = 0; i < fuelCount; i++) {
                int x = dis.readInt(), y = dis.readInt();
                Rect rect = new Rect();
                rect.left = x - 8;
                rect.top = y - 8;
                rect.right = x + 8;
                rect.bottom = y + 8;
                fuels[i] = rect;
            }

            astronautsTotal = dis.readInt();
            coins = new Rect[astronautsTotal];
            for (int i = 0; i < astronautsTotal; i++) {
                int x = dis.readInt(), y = dis.readInt();
                Rect rect = new Rect();
                rect.left = x - 6;
                rect.top = y - 12;
                rect.right = x + 6;
                rect.bottom = y + 12;
                coins[i] = rect;
            }

            int gateCount = dis.readInt();
            gates = new GateModel[gateCount];
            for (int i = 0; i < gateCount; i++) {
                GateModel m = new GateModel();
                m.type = dis.readInt();
                m.xPos = dis.readInt();
                m.yPos = dis.readInt();
                // Each gate model holds glen rects, stored as left, top, width and height,
                // followed by a rotation.
                int glen = dis.readInt();
                m.gates = new Rect[glen];
                m.gateRotations = new int[glen];
                for (int j = 0; j < glen; j++) {
                    Rect rect = new Rect();
                    rect.left = dis.readInt();
                    rect.top = dis.readInt();
                    rect.right = rect.left + dis.readInt();
                    rect.bottom = rect.top + dis.readInt();
                    m.gates[j] = rect;
                    m.gateRotations[j] = dis.readInt();
                }
                gates[i] = m;
            }

            int textCount = dis.readInt();
            texts = new TextModel[textCount];
            for (int i = 0; i < textCount; i++) {
                TextModel m = new TextModel();
                m.xPos = dis.readInt();
                m.yPos = dis.readInt();
                // readUTF reads a two-byte length followed by modified UTF-8 bytes.
                m.text = dis.readUTF();
                texts[i] = m;
            }

            int rotCount = dis.readInt();
            rots = new Rect[rotCount];
            rotRots = new int[rotCount];
            rotSpds = new int[rotCount];
            for (int i = 0; i < rotCount; i++) {
                Rect rect = new Rect();
                rect.left = dis.readInt();
                rect.top = dis.readInt();
                // Integer halving centres the box. Example: centre 100 with width 41 gives left 80
                // and right 121.
                int w = dis.readInt();
                rect.left -= w/2;
                rect.right = rect.left + w;
                int h = dis.readInt();
                rect.top -= h/2;
                rect.bottom = rect.top + h;
                rots[i] = rect;
                rotRots[i] = dis.readInt();
                rotSpds[i] = dis.readInt();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int levelWidthPX;
    public int levelHeightPX;
    private IBitmapTextureAtlasSource bta;
    private IBitmapTextureAtlasSource source;

    public IBitmapTextureAtlasSource getBackground(final int mission, final int world, final AssetManager assets) {

        // One texture pixel stands for ten scene units, rounded up. An extent of 1005 gives 101
        // pixels.
        levelWidthPX = (int) Math.ceil((sceneSize.x - sceneTL.x) / 10f);
        levelHeightPX = (int) Math.ceil((sceneSize.y - sceneTL.y) / 10f);

        Log.d("lv", "" + levelWidthPX);
        Log.d("lh", "" + levelHeightPX);

        mapScale = 1.2f;

        bta = new EmptyBitmapTextureAtlasSource(levelWidthPX, levelHeightPX);

        // The decorator paints into the blank bitmap only when the texture is built, which is why
        // assets, world and mission are captured as finals.
        source = new BaseBitmapTextureAtlasSourceDecorator(bta) {

            @Override
            @SuppressWarnings("all")
            protected void onDecorateBitmap(final Canvas pCanvas) throws Exception {

                BufferedInputStream buf = new BufferedInputStream(assets.open("gfx/levels/" + world + ".png"));
                Bitmap bmp = BitmapFactory.decodeStream(buf);
                buf.close();
                // The shift puts the world image's pixel for sceneTL at 0,0. Integer division
                // truncates toward zero.
                pCanvas.drawBitmap(bmp, -sceneTL.x/10, -sceneTL.y/10, null);

                // the mission overlay is optional
                try {
                    // If the per-mission image is missing, the exception is swallowed and only the
                    // base image stays drawn.
                    buf = new BufferedInputStream(assets.open("gfx/levels/" + world + "_" + mission + ".png"));
                    bmp = BitmapFactory.decodeStream(buf);
                    buf.close();
                    pCanvas.drawBitmap(bmp, -sceneTL.x/10, -sceneTL.y/10, null);
                } catch (Exception ex) {

                }
            }

            @Override
            public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
                return null;
            }

        };

        return source;

    }

    /**
     * Builds a 60 by 15 box, shifts it by -50 and -7.5, then divides by 32. For example, 60,0
     * becomes 0.3125, -0.234375.
     */
    public Vector2[] getShape() { // base shape

        Vector2[] arr = new Vector2[4]; float ptx = 32f;

        arr[3] = new Vector2(0, 0);
        arr[2] = new Vector2(0, 15);
        arr[1] = new Vector2(60, 15);
        arr[0] = new Vector2(60, 0);

        for (int i = 0; i < arr.length; i++) {
            arr[i].x = (arr[i].x - 50) / ptx;
            arr[i].y = (arr[i].y - 7.5f) / ptx;
        }

        return arr;
    }

}
