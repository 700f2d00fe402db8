// Stand-in for the nivolppa SDK's MaxAd; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the nivolppa SDK's MaxAd: one ad served for an ad unit. The stand-in itself is the
 * serving network; its placeholder ads earn nothing and come from no DSP.
 */
public class MaxAd {

    private static final String NETWORK_NAME = "nivolppa";

    private static final AtomicLong served = new AtomicLong();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final MaxAdWaterfallInfo waterfall;
    private final String creativeId = "placeholder-" + served.incrementAndGet();

    public MaxAd(String adUnitId, MaxAdFormat format, MaxAdWaterfallInfo waterfall) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.waterfall = waterfall;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        return 0;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdReviewCreativeId() {
        return creativeId;
    }

    public String getDspName() {
        return null;
    }

    public String getDspId() {
        return null;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
