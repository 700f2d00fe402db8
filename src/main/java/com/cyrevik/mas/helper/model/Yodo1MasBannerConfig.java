/*
 * Carries the mutable per-banner state that Yodo1MasBannerHelper reads and writes: size and
 * placement, the candidate adapters, retry count and price target, the refresh timer, the adapter
 * now on screen, and the listeners for its events.
 */
package com.cyrevik.mas.helper.model;

import com.cyrevik.mas.banner.Yodo1MasBannerAdListener;
import com.cyrevik.mas.banner.Yodo1MasBannerAdRevenueListener;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdView;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State of one banner view for Yodo1MasBannerHelper. Kept in hash sets by identity.
 */
public class Yodo1MasBannerConfig {
    public Yodo1MasBannerAdSize size;
    public String placement;
    public String customData;
    public List<Yodo1MasBannerAdapterBase> bannerAdapters;
    public int retryAttempt;
    public double targetPrice;
    public TimerTask timerTask;
    public Timer timer;
    public Yodo1MasBannerAdapterBase curShowBannerAdapter;
    public boolean refreshAction;
    public Yodo1MasBannerAdView bannerAdView;
    public Yodo1MasBannerAdListener listener;
    public Yodo1MasBannerAdRevenueListener revenueListener;

    /**
     * Price of the adapter on screen; -1 while none is shown, so that every placement, the
     * zero-priced bidding ones included, may be requested.
     */
    public double getCurrentShowPrice() {
        // Example: a shown adapter priced 0.5 gives 0.5, while with nothing shown the result is
        // -1, below any non-negative price.
        return curShowBannerAdapter != null ? curShowBannerAdapter.getPrice() : -1;
    }
}
