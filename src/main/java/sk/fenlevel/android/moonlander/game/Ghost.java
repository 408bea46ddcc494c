package sk.fenlevel.android.moonlander.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Replays a recorded flight as a translucent sprite. setArray stores a byte record and decodes it:
 * an ignored int, a frame count, then per frame x, y, rotation in degrees, time and an isDown
 * flag. init then inserts two interpolated frames between each recorded pair. update picks the
 * first frame whose time divided by 10 has reached the running clock, moves the sprite there and
 * shows the burst child while that frame has isDown set. The clock starts at -3, so the ghost
 * holds its first frame for three seconds.
 */
public class Ghost extends Sprite {
    private byte[] bytes;
    private ArrayList<GhostItem> array;
    /**
     * Starts negative to give the initial three-second wait; reset restarts at 0, without the
     * wait.
     */
    private float secs = -3;
    /**
     * Only ever moves forward, so update resumes its search here instead of at frame 0.
     */
    private int current = 0;
    private GhostItem gi;
    private int lastIndex;
    private Sprite burst;
    private ArrayList<GhostItem> frames;

    public Ghost(
        float pX,
        float pY,
        float pWidth,
        float pHeight,
        ITextureRegion pTextureRegion,
        VertexBufferObjectManager pVertexBufferObjectManager
    ) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        this.setAlpha(0.6f);
    }

    @Override
    public void reset() {
        if (this.array == null || this.array.size() == 0) {
            return;
        }
        this.secs = 0;
        this.current = 0;
        this.gi = this.array.get(0);
    }

    /**
     * The burst sprite sits at (8, 50) relative to the ghost and stays hidden until a frame with
     * isDown plays; this must run before update, which uses burst.
     */
    public void setArray(byte[] bytes, ITextureRegion burstTR) {
        this.bytes = bytes;
        this.burst = new Sprite(8, 50, burstTR, this.getVertexBufferObjectManager());
        this.burst.setVisible(false);
        this.burst.setAlpha(0.6f);
        this.attachChild(this.burst);

        this.init();
    }

    private void init() {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(this.bytes);
            DataInputStream dis = new DataInputStream(bais);
            // The first int is skipped and the second gives the number of recorded frames.
            dis.readInt();
            int size = dis.readInt();
            this.array = new ArrayList<GhostItem>();
            GhostItem gi;
            for (int i = 0; i < size; ++i) {
                gi = new GhostItem(
                    dis.readShort(),
                    dis.readShort(),
                    (float)(dis.readShort() * (Math.PI / 180)),
                    dis.readShort(),
                    dis.readBoolean()
                );
                this.array.add(gi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With fewer than two frames there is nothing to play.
        if (this.array != null && this.array.size() < 2) this.array = null;
        if (this.array != null) {
            this.frames = new ArrayList<GhostItem>();

            // insert two interpolated frames between each pair of recorded ones
            GhostItem curr, next;
            // Each recorded frame is followed by points one third and two thirds of the way to the
            // next one, copying curr's isDown. For example, x 0 then 30 yields 0, 10 and 20, and n
            // recorded frames give 3(n-1) entries.
            for (int i = 0; i < this.array.size() - 1; ++i) {
                curr = this.array.get(i);
                next = this.array.get(i + 1);
                this.frames.add(curr);
                this.frames.add(
                    new GhostItem(
                        curr.x + (next.x - curr.x) / 3f,
                        curr.y + (next.y - curr.y) / 3f,
                        curr.rotation + (next.rotation - curr.rotation) / 3f,
                        curr.secs + (next.secs - curr.secs) / 3f,
                        curr.isDown
                    )
                );
                this.frames.add(
                    new GhostItem(
                        curr.x + (next.x - curr.x) / 3f * 2f,
                        curr.y + (next.y - curr.y) / 3f * 2f,
                        curr.rotation + (next.rotation - curr.rotation) / 3f * 2,
                        curr.secs + (next.secs - curr.secs) / 3f * 2,
                        curr.isDown
                    )
                );
            }

            this.lastIndex = this.frames.size() - 1;
            this.gi = this.frames.get(0);
        }
    }

    public void update(float pSecs) {
        if (this.array == null) {
            return;
        }

        // Frame times are divided by 10 before comparing, so a stored time of 25 is reached when
        // the clock is 2.5. If no frame qualifies, current stays unchanged.
        for (int i = this.current; i <= this.lastIndex; ++i) {
            if (this.frames.get(i).secs / 10f >= this.secs) {
                this.current = i;
                break;
            }
        }

        // The clamp keeps the index inside frames.
        this.gi = this.frames.get(Math.min(this.lastIndex, this.current));

        this.setX(this.gi.x);
        this.setY(this.gi.y);
        this.setRotation(this.gi.rotation);

        // The burst is also hidden while the clock is negative, during the initial wait.
        this.burst.setVisible(this.gi.isDown && this.secs >= 0);

        // The clock advances after the frame was chosen, so each call shows the frame for the
        // previous clock value.
        this.secs += pSecs;
    }
}
