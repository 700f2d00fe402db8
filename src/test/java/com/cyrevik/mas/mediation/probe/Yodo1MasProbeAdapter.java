/*
 * Lets tests put a network with fully predictable behaviour through the normal adapter path.
 * Interstitial, rewarded interstitial and banner are inner classes; reward, native and app open
 * return null and have no probe class. After driving the bridge, a test can read the static fields
 * shows and last and the per-instance privacyUpdates. The statics are shared by every test in the
 * process and nothing here resets them.
 */
package com.cyrevik.mas.mediation.probe;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

/**
 * A network adapter for the tests, named by a config as "probe.Yodo1MasProbeAdapter": it starts
 * at once and counts the privacy updates it is given. Its interstitials load at once and show
 * opened then closed; its banner is a text view. Its rewarded interstitials answer a load only when
 * a test calls back through the last one loaded.
 */
public class Yodo1MasProbeAdapter extends Yodo1MasAdapterBase {
    /**
     * Goes up by one on each updatePrivacy call; nothing else in this class changes it.
     */
    public int privacyUpdates;

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // init is set before the success callback, so code reacting to that callback already finds
        // the flag set.
        init = true;
        callback.onAdapterInitSuccessful(getAdvertCode());
    }

    @Override
    public void updatePrivacy() {
        privacyUpdates++;
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    @Override
    public String getAdvertCode() {
        return "probe";
    }

    @Override
    public String getMediationVersion() {
        return "1.0";
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Interstitial.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Banner.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return RewardedInterstitial.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }

    public static class Interstitial extends Yodo1MasInterstitialAdapterBase {
        /**
         * Static, so it counts shows across every Interstitial instance; nothing in this class
         * resets it.
         */
        public static int shows;

        public Interstitial(AdId unitId) {
            super(unitId);
        }

        @Override
        public void loadInterstitialAdvert(Activity activity) {
            super.loadInterstitialAdvert(activity);
            // Runs after the base load and reports the load within the same call, passing null.
            callbackLoad(null);
        }

        @Override
        public void showInterstitialAdvertFromActivity(Activity activity) {
            shows++;
            // Reports opened and then closed within one call, without calling the base show.
            callbackOpen();
            callbackClose();
        }
    }

    public static class RewardedInterstitial extends Yodo1MasRewardedInterstitialAdapterBase {
        /**
         * Holds the instance whose load was called last. The load only records itself and never
         * answers, so a test has to complete the load through this field.
         */
        public static RewardedInterstitial last;

        public RewardedInterstitial(List<AdId> adIds) {
            super(adIds);
        }

        @Override
        public void loadRewardedInterstitialAdvert(Activity activity) {
            super.loadRewardedInterstitialAdvert(activity);
            last = this;
        }
    }

    public static class Banner extends Yodo1MasBannerAdapterBase {
        private View view;

        public Banner(List<AdId> adIds) {
            super(adIds);
        }

        @Override
        public void loadBannerAdvert(Activity activity) {
            TextView text = new TextView(activity);
            // The text carries the ad unit id so a test can tell which placement the view came
            // from.
            text.setText("probe banner " + getAdUnitId());
            view = text;
            // The view exists and the state is LOADED before callbackAdapterState runs, so the
            // callback sees both.
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public View getBannerView() {
            return view;
        }
    }
}
