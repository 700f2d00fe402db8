// Stand-in for the IronSource SDK's entry point IronSource; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ecruosnori.environment.ContextProvider;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ecruosnori.mediationsdk.impressionData.ImpressionData;
import com.ecruosnori.mediationsdk.impressionData.ImpressionDataListener;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.logger.IronSourceLogger;
import com.ecruosnori.mediationsdk.model.Placement;
import com.ecruosnori.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ecruosnori.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the IronSource SDK's entry point IronSource. Its loads fill when the SDK was
 * initialised with an app key for that ad unit; a demand-only load fills when it names an
 * instance. Results are posted to the main thread to the listener set for that kind of ad. A show
 * of a loaded ad posts opened, (rewarded videos) rewarded, then closed and uses the ad up; a show
 * of one not loaded posts a show failure.
 */
public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER, NATIVE_AD
    }

    /** The error code of a load that was not filled. */
    public static final int NO_FILL = 1;
    /** The error code of a show of an ad that is not loaded. */
    public static final int NOT_READY = 2;

    private static String appKey;
    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static IronSourceLogger.IronSourceLogListener logListener;
    private static boolean adaptersDebug;
    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();
    private static LevelPlayRewardedVideoManualListener rewardedVideoListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandOnlyRewardedVideoListener;
    private static boolean rewardedVideoReady;
    private static boolean interstitialReady;
    private static final Set<String> demandOnlyInterstitials = new HashSet<>();
    private static final Set<String> demandOnlyRewardedVideos = new HashSet<>();

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        IronSource.adUnits.clear();
        IronSource.adUnits.addAll(Arrays.asList(adUnits));
        log("init appKey: " + appKey + ", adUnits: " + IronSource.adUnits);
    }

    /**
     * Starts the SDK for demand-only ad units; like init, it keeps the app key and the units.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        init(context, appKey, adUnits);
    }

    public static void setLogListener(IronSourceLogger.IronSourceLogListener listener) {
        logListener = listener;
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    /**
     * Consent is only logged here, and only when adapters debug or a log listener is set; the SDK
     * hands it on to the ad networks, so nothing in this stub changes with it.
     */
    public static void setConsent(boolean consent) {
        log("setConsent " + consent);
    }

    /**
     * Meta data is only logged and never kept, unlike the SDK, which stores each key and value for
     * the networks to read.
     */
    public static void setMetaData(String key, String value) {
        log("setMetaData " + key + "=" + value);
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void onResume(Activity activity) {
        ContextProvider.getInstance().onResume(activity);
        log("onResume " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity);
    }

    // Rewarded video

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        boolean fill = serves(AD_UNIT.REWARDED_VIDEO);
        log("loadRewardedVideo, fill: " + fill);
        StandIn.post(() -> {
            rewardedVideoReady = fill;
            if (rewardedVideoListener == null) {
                return;
            }
            if (fill) {
                rewardedVideoListener.onAdReady(new AdInfo());
            } else {
                rewardedVideoListener.onAdLoadFailed(noFill("rewarded video"));
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoReady;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(String placementName) {
        boolean ready = rewardedVideoReady;
        rewardedVideoReady = false;
        Placement placement = new Placement(TextUtils.isEmpty(placementName) ? "default" : placementName);
        log("showRewardedVideo " + placement.getPlacementName() + ", ready: " + ready);
        StandIn.post(() -> {
            LevelPlayRewardedVideoManualListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            AdInfo adInfo = new AdInfo();
            if (!ready) {
                listener.onAdShowFailed(notReady("rewarded video"), adInfo);
                return;
            }
            // Opened, rewarded and closed run back to back in one posted task with nothing drawn
            // on screen; the SDK reports closed only when the user dismisses the ad, and does not
            // fix whether rewarded comes before or after closed.
            listener.onAdOpened(adInfo);
            impression();
            listener.onAdRewarded(placement, adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    // Interstitial

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean fill = serves(AD_UNIT.INTERSTITIAL);
        log("loadInterstitial, fill: " + fill);
        StandIn.post(() -> {
            interstitialReady = fill;
            if (interstitialListener == null) {
                return;
            }
            if (fill) {
                interstitialListener.onAdReady(new AdInfo());
            } else {
                interstitialListener.onAdLoadFailed(noFill("interstitial"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        boolean ready = interstitialReady;
        interstitialReady = false;
        log("showInterstitial " + placementName + ", ready: " + ready);
        StandIn.post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            AdInfo adInfo = new AdInfo();
            if (!ready) {
                listener.onAdShowFailed(notReady("interstitial"), adInfo);
                return;
            }
            // Nothing is displayed: opened, show succeeded and closed run at once in one task,
            // whereas the SDK reports closed only after the user dismisses the ad.
            listener.onAdOpened(adInfo);
            impression();
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    // Banner

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean fill = serves(AD_UNIT.BANNER);
        log("loadBanner " + banner.getPlacementName() + ", fill: " + fill);
        // One load gives exactly one fill here; the SDK also reloads a shown banner on its own
        // refresh interval.
        StandIn.post(() -> banner.onLoadResult(fill ? null : noFill("banner")));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyLayout();
    }

    // Demand-only interstitial

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        // Any non-empty instance ID fills, with or without an earlier init; the SDK needs
        // initISDemandOnly first and an instance set up for the app key.
        boolean fill = !TextUtils.isEmpty(instanceId);
        log("loadISDemandOnlyInterstitial " + instanceId + ", fill: " + fill);
        StandIn.post(() -> {
            if (fill) {
                demandOnlyInterstitials.add(instanceId);
            }
            ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onInterstitialAdReady(instanceId);
            } else {
                listener.onInterstitialAdLoadFailed(instanceId, noFill("instance '" + instanceId + "'"));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return demandOnlyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean ready = demandOnlyInterstitials.remove(instanceId);
        log("showISDemandOnlyInterstitial " + instanceId + ", ready: " + ready);
        StandIn.post(() -> {
            ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onInterstitialAdShowFailed(instanceId, notReady("instance '" + instanceId + "'"));
                return;
            }
            listener.onInterstitialAdOpened(instanceId);
            impression();
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    // Demand-only rewarded video

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        // As with demand-only interstitials, any non-empty instance ID fills here, with no check
        // that the SDK was initialised.
        boolean fill = !TextUtils.isEmpty(instanceId);
        log("loadISDemandOnlyRewardedVideo " + instanceId + ", fill: " + fill);
        StandIn.post(() -> {
            if (fill) {
                demandOnlyRewardedVideos.add(instanceId);
            }
            ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                listener.onRewardedVideoAdLoadFailed(instanceId, noFill("instance '" + instanceId + "'"));
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return demandOnlyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean ready = demandOnlyRewardedVideos.remove(instanceId);
        log("showISDemandOnlyRewardedVideo " + instanceId + ", ready: " + ready);
        StandIn.post(() -> {
            ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onRewardedVideoAdShowFailed(instanceId, notReady("instance '" + instanceId + "'"));
                return;
            }
            listener.onRewardedVideoAdOpened(instanceId);
            impression();
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }

    // Helpers of the stand-in

    private static boolean serves(AD_UNIT adUnit) {
        return !TextUtils.isEmpty(appKey) && adUnits.contains(adUnit);
    }

    private static IronSourceError noFill(String what) {
        return new IronSourceError(NO_FILL, "No fill for " + what);
    }

    private static IronSourceError notReady(String what) {
        return new IronSourceError(NOT_READY, "No " + what + " loaded to show");
    }

    static void impression() {
        for (ImpressionDataListener listener : impressionDataListeners) {
            listener.onImpressionSuccess(new ImpressionData());
        }
    }

    private static void log(String message) {
        if (adaptersDebug) {
            Log.d("IronSource", message);
        }
        if (logListener != null) {
            logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 0);
        }
    }
}
