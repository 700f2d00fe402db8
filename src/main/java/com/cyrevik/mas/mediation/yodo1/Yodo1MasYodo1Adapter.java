/*
 * Registers the in-house network with the mediation layer: it reports its code, name and versions,
 * and names the concrete adapter class for each ad format (rewarded, interstitial, native, banner,
 * rewarded interstitial and app open). initSDK starts no network SDK; it runs the base setup,
 * marks the adapter initialized and reports success at once.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;

import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasYodo1Adapter extends Yodo1MasAdapterBase {

    public static final String YODO1_WEB_DEV_URL = "https://developers.mediation.example/";
    public static final String YODO1_WEB_URL = "https://portal.mediation.example/";

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // The flag is set only once, so a repeated call leaves it true and still reaches the
        // success callback below.
        if (!isInitSDK()) {
            init = true;
        }

        // Success is reported unconditionally whenever a callback is given, using the code from
        // getAdvertCode. With a null callback the call completes silently.
        if (null != callback) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasYodo1RewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasYodo1InterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return Yodo1MasYodo1NativeAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasYodo1BannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return Yodo1MasYodo1RewardedInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasYodo1AppOpenAdapter.class;
    }

    /**
     * Identifier that initSDK hands to the init callback.
     */
    @Override
    public String getAdvertCode() {
        return "yodo1";
    }

    @Override
    public String getMediationVersion() {
        return "4.13.2";
    }

    @Override
    public String networkName() {
        return "Yodo1";
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }
}
