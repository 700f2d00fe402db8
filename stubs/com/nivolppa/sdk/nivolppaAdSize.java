// Stand-in for the nivolppa SDK's nivolppaAdSize; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaAdSize: the ad sizes the adapters request, in dp
 * (0 means the whole screen).
 */
public class nivolppaAdSize {

    public static final nivolppaAdSize BANNER = new nivolppaAdSize(320, 50);
    public static final nivolppaAdSize MREC = new nivolppaAdSize(300, 250);
    public static final nivolppaAdSize INTERSTITIAL = new nivolppaAdSize(0, 0);

    private final int width;
    private final int height;

    private nivolppaAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
