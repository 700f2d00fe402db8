/*
 * Starts IronSource once in demand-only mode for reward, interstitial and banner units, using the
 * config's app id as its key, and names the format adapter classes the mediation layer builds for
 * it. initSDK runs the base init first. It returns early on a repeat call or a missing app id;
 * otherwise it marks itself started, pushes the privacy settings and calls the SDK. App open,
 * native and rewarded interstitial are not offered.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.bomda.Yodo1MasAdaptersPrivacy;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

/**
 * Network adapter of IronSource in demand-only mode: it starts the SDK for demand-only reward,
 * interstitial and banner units and names their adapters, which load and show by instance id.
 */
public class Yodo1MasIronSourceAdapter extends Yodo1MasAdapterBase {

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // A repeat call only reports success again, without a second SDK init.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // The app key is the config's app id, as for the Max adapter.
        if (TextUtils.isEmpty(config.appId)) {
            // An empty or null app id fails with -600001 and leaves the adapter unstarted.
            if (callback != null) {
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        init = true;
        // Privacy goes to the SDK before its init call, so the SDK starts with the current consent
        // settings.
        updatePrivacy();
        IronSource.initISDemandOnly(activity, config.appId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        // Success is reported as soon as the init call returns; no SDK completion callback is
        // awaited.
        if (callback != null) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        Yodo1MasAdaptersPrivacy.setIronSourcePrivacy(currentActivity);
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasIronSourceRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasIronSourceInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasIronSourceBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        // Null here means this network offers no adapter of that format.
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
        return "ironsource";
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
