/*
 * Starts the IronSource SDK for the mediation layer and names the format adapter classes it
 * provides: rewarded, interstitial and banner. initSDK registers one manual rewarded listener for
 * the whole SDK, applies privacy settings and then calls IronSource.init for the three units.
 * Rewarded events reach the adapter most recently returned by getRewardAdapter through the
 * rewardAdapter field. Activity pause and resume reach the SDK only once isInitSDK reports true.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.impressionData.ImpressionData;
import com.ecruosnori.mediationsdk.impressionData.ImpressionDataListener;
import com.ecruosnori.mediationsdk.integration.IntegrationHelper;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.logger.IronSourceLogger;
import com.ecruosnori.mediationsdk.model.Placement;
import com.ecruosnori.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasIronSourceMaxAdapter extends Yodo1MasAdapterBase {
    /**
     * Holds the adapter last returned by getRewardAdapter. The manual rewarded listener forwards
     * every event to it and drops events while it is null.
     */
    private Yodo1MasIronSourceMaxRewardAdapter rewardAdapter;

    /**
     * Registered in initSDK. Each callback passes its arguments unchanged to rewardAdapter, so at
     * most one rewarded adapter receives events at a time.
     */
    private final LevelPlayRewardedVideoManualListener rewardedVideoManualListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdOpened(AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdOpened(adInfo);
            }
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdShowFailed(ironSourceError, adInfo);
            }
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdClicked(placement, adInfo);
            }
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdRewarded(placement, adInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdClosed(adInfo);
            }
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdReady(adInfo);
            }
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            if (rewardAdapter != null) {
                rewardAdapter.onAdLoadFailed(ironSourceError);
            }
        }
    };

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // A repeated call reports success at once and skips the setup below.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // Adapter debug mode is switched on only when the helper reports a debug build.
        if (Yodo1MasHelper.getInstance().isDebug()) {
            IronSource.setLogListener(new IronSourceLogger.IronSourceLogListener() {
                @Override
                public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int level) {
                }
            });
            IronSource.setAdaptersDebug(true);
        }

        // appId
        if (TextUtils.isEmpty(config.appId)) {
            // An empty appId fails with -600001 before init is set and before any SDK call.
            if (callback != null) {
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        // init sdk
        init = true;

        // The rewarded listener and the privacy settings are applied before IronSource.init is
        // called.
        IronSource.setLevelPlayRewardedVideoManualListener(rewardedVideoManualListener);

        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
            }
        });

        // update privacy
        updatePrivacy();

        // 激活广告
        IronSource.init(activity, config.appId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        // Integration validation runs on every first initialization, not only in debug builds, and
        // comes before the success callback.
        IntegrationHelper.validateIntegration(activity);

        // 回调初始化成功
        if (callback != null) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public void updatePrivacy() {
        // Each call rewrites GDPR consent, the CCPA do_not_sell flag and the COPPA metadata from
        // the helper's current values.
        super.updatePrivacy();

        // gdpr
        IronSource.setConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());

        // ccpa
        IronSource.setMetaData("do_not_sell", Boolean.toString(Yodo1MasHelper.getInstance().isCCPADoNotSell()));

        // Every COPPA key below takes the same age-restricted value, written as "true" or "false".
        // The exception is the Pangle key, which uses "1" or "0".
        boolean isCOPPAAgeRestricted = Yodo1MasHelper.getInstance().isCOPPAAgeRestricted();
        // COPPA
        IronSource.setMetaData("is_child_directed", Boolean.toString(isCOPPAAgeRestricted));
        IronSource.setMetaData("is_deviceid_optout", Boolean.toString(isCOPPAAgeRestricted));
        IronSource.setMetaData("bomda_TFCD", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        IronSource.setMetaData("bomda_TFUA", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        IronSource.setMetaData("nivolppa_AgeRestrictedUser", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        // These two keys are written only when the user is age-restricted. Otherwise this method
        // leaves any earlier value in place.
        if (Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()) {
            IronSource.setMetaData("META_Mixed_Audience", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        }
        if (Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()) {
            IronSource.setMetaData("DT_IsChild", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        }
        IronSource.setMetaData("InMobi_AgeRestricted", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        IronSource.setMetaData("largetnim_COPPA", String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
        IronSource.setMetaData("Pangle_COPPA", Yodo1MasHelper.getInstance().isCOPPAAgeRestricted() ? "1" : "0");
        IronSource.setMetaData("UnityAds_coppa", String.valueOf(isCOPPAAgeRestricted));
        IronSource.setMetaData("Vungle_coppa", String.valueOf(isCOPPAAgeRestricted));
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // Resume is forwarded only after initialization; before that the call returns after the
        // base class.
        if (!isInitSDK()) {
            return;
        }

        IronSource.onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);

        // Pause follows the same rule as resume.
        if (!isInitSDK()) {
            return;
        }

        IronSource.onPause(activity);
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasIronSourceMaxRewardAdapter.class;
    }

    @Override
    public Yodo1MasRewardAdapterBase getRewardAdapter(AdId adId) {
        // The cast relies on the base class building the type named by rewardAdapterClass. Storing
        // the result lets the listener forward events to it, and a later call replaces the stored
        // adapter.
        rewardAdapter = (Yodo1MasIronSourceMaxRewardAdapter) super.getRewardAdapter(adId);
        return rewardAdapter;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasIronSourceMaxInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasIronSourceMaxBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        // No adapter class is provided for app open, native or rewarded interstitial formats; each
        // returns null.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public String getAdvertCode() {
        // This code is passed to init success and failure callbacks to identify the network.
        return "IRONSOURCE";
    }

    @Override
    public String getMediationVersion() {
        return "4.13.2";
    }

    @Override
    public String getSDKVersion() {
        return "8.1.0";
    }
}
