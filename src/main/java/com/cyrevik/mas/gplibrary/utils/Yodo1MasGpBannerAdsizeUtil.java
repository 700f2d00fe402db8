/*
 * Stateless helpers that read the current display metrics on each call, so their results change
 * whenever the metrics do.
 */
package com.cyrevik.mas.gplibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.cyrevik.mas.utils.Yodo1MasBannerUtil;

/**
 * Sizes of the screen-dependent banners for the GP area, from the display metrics. A smart banner
 * spans the screen width and is 32, 50 or 90 dp high for a screen height up to 400 dp, up to
 * 720 dp, or above. An adaptive banner keeps the 320x50 ratio over the screen width, between 50
 * and 90 dp high.
 */
public class Yodo1MasGpBannerAdsizeUtil {

    /**
     * @return the height in dp
     */
    public static int getAdaptiveBannerHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        // Integer math truncates: a 411 dp wide screen gives 411*50/320 = 64 dp, a 320 dp screen
        // gives 50, and an 800 dp screen gives 125, which is capped to 90.
        return Math.max(50, Math.min(90, widthDp * 50 / 320));
    }

    public static int getSmartBannerWidthInPixels(Context context) {
        // Raw pixels, not dp: the full display width.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSmartBannerHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        // For example an 800 dp high screen gets 90 dp, which is then converted to pixels.
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Yodo1MasBannerUtil.dp2px(context, dp);
    }
}
