/*
 * One replay frame; x and y are truncated to int on construction, so an interpolated 10.67 becomes
 * 10.
 */
package sk.fenlevel.android.moonlander.game;

public class GhostItem {
    public int x;
    public int y;
    public float rotation;
    public float secs;
    public boolean isDown;

    public GhostItem(
        float x,
        float y,
        float rotation,
        float secs,
        boolean isDown
    ) {
        this.x = (int)x;
        this.y = (int)y;
        this.rotation = rotation;
        this.secs = secs;
        this.isDown = isDown;
    }
}
