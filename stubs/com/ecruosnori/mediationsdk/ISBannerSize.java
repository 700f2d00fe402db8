// Stand-in for the IronSource SDK's ISBannerSize; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

/**
 * Stand-in for the IronSource SDK's ISBannerSize: a banner size in dp (width 0 is the screen's
 * width); an adaptive size spans the screen's width.
 */
public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    /**
     * SMART is always the screen's width by 50 here; the SDK's SMART picks 320x50 or 728x90 by
     * device type.
     */
    public static final ISBannerSize SMART = new ISBannerSize(0, 50);

    final int width;
    final int height;
    boolean adaptive;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A size the app names itself; the description is only its name.
     */
    public ISBannerSize(String description, int width, int height) {
        this(width, height);
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
