// Stand-in for the nivolppa SDK's MaxAdFormat; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

import android.content.Context;

import com.nivolppa.sdk.nivolppaSdkUtils;

/**
 * Stand-in for the nivolppa SDK's MaxAdFormat: the ad formats, each with its label and its size in
 * dp (0 for full-screen and native formats).
 */
public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public nivolppaSdkUtils.Size getSize() {
        return new nivolppaSdkUtils.Size(width, height);
    }

    /**
     * The format stretched to the screen's width, its height grown in the same proportion.
     */
    public nivolppaSdkUtils.Size getAdaptiveSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = Math.round(metrics.widthPixels / metrics.density);
        int adaptiveHeight = width > 0 ? Math.max(height, height * screenWidth / width) : height;
        return new nivolppaSdkUtils.Size(screenWidth, adaptiveHeight);
    }
}
