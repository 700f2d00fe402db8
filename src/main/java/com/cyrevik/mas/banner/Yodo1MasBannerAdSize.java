/*
 * Each value equals its constant's ordinal; receivers get the int from getValue, so renumbering a
 * constant changes what they are sent.
 */
package com.cyrevik.mas.banner;

/**
 * Banner sizes. getValue is the code the engine sends as "adSize" and passes to the banner size
 * helpers: 320x50, 320x100 and 300x250 dp, then the smart and adaptive sizes.
 */
public enum Yodo1MasBannerAdSize {
    Banner(0),
    LargeBanner(1),
    IABMediumRectangle(2),
    SmartBanner(3),
    AdaptiveBanner(4);

    private final int value;

    Yodo1MasBannerAdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
