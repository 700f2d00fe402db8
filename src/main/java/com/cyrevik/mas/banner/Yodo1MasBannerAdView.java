/*
 * View the app adds to its layout. The setters only write its Yodo1MasBannerConfig, and nothing
 * reaches the helper until loadAd or destroy passes the whole config.
 */
package com.cyrevik.mas.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;

/**
 * Container of one banner. Its settings live in a Yodo1MasBannerConfig that Yodo1MasBannerHelper
 * loads, refreshes and destroys; the helper puts the winning adapter's view inside this one.
 */
public class Yodo1MasBannerAdView extends FrameLayout {

    /**
     * One config for the lifetime of the view; the constructor stores the view in it so the helper
     * can reach the container it fills.
     */
    private final Yodo1MasBannerConfig config = new Yodo1MasBannerConfig();

    public Yodo1MasBannerAdView(Context context) {
        super(context);
        config.bannerAdView = this;
    }

    public void setAdSize(Yodo1MasBannerAdSize size) {
        config.size = size;
    }

    public void setAdPlacement(String placement) {
        config.placement = placement;
    }

    public void setAdCustomData(String customData) {
        config.customData = customData;
    }

    public void setAdListener(Yodo1MasBannerAdListener listener) {
        config.listener = listener;
    }

    public void setAdRevenueListener(Yodo1MasBannerAdRevenueListener listener) {
        // Setting null later stores null but leaves banner revenue reporting on.
        config.revenueListener = listener;
        if (listener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Banner);
        }
    }

    /**
     * Before init finishes the helper only records the config and loads it once init is done.
     */
    public void loadAd() {
        Yodo1MasBannerHelper.getInstance().loadBannerAd(config);
    }

    public void destroy() {
        Yodo1MasBannerHelper.getInstance().destory(config);
    }
}
