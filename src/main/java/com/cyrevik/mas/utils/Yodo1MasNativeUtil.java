/*
 * Positions a native ad view by handing it to the banner helper, then applies the size from the
 * native config to the layout params the helper left on the view.
 */
package com.cyrevik.mas.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.cyrevik.mas.UntiyYodo1Mas;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdView;

/**
 * Places native views in the shared yodo1_mas_root container, as Yodo1MasBannerUtil does for
 * banners: detached first, then added either by position (gravity bits, with offsetX/offsetY as
 * margins) or, with no position, at x/y from the top left. A positive width or height in pixels
 * replaces wrap_content.
 */
public class Yodo1MasNativeUtil {

    public static void addNativeView(Activity activity, Yodo1MasNativeAdView view, UntiyYodo1Mas.NativeAdConfig config) {
        // A position of 0 or below counts as no position; e.g. position 0 with x 20 and y 40
        // places the view 20 px right and 40 px down.
        if (config.position > 0) {
            Yodo1MasBannerUtil.addBannerView(activity, view, config.position, config.offsetX, config.offsetY);
        } else {
            Yodo1MasBannerUtil.addBannerView(activity, view, config.x, config.y);
        }
        // The params are read after the view is added, so the size is applied to the params the
        // helper set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A size of 0 or below keeps the helper's size, e.g. width 300 sets 300 px.
        if (config.width > 0) {
            params.width = config.width;
        }
        if (config.height > 0) {
            params.height = config.height;
        }
        // The params are set again so that the changed size takes effect on the next layout.
        view.setLayoutParams(params);
    }

    /**
     * Detaches the view; it stays usable and can be added again.
     */
    public static void removeNativeView(Yodo1MasNativeAdView view) {
        Yodo1MasBannerUtil.removeBannerView(view);
    }
}
