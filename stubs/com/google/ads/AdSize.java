// Stand-in for the ad service's banner library, which no registry here serves: only what the screens call.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int height;

    public AdSize(int pWidth, int pHeight) {
        height = pHeight;
    }

    public int getHeight() { return height; }
}
