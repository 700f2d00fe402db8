/*
 * Base for one mediation network adapter, holding its init state, current activity and the AdId
 * lists for each ad format. initSDK stores the activity, config and callback, but isInitSDK also
 * needs the init flag to be set. Each get...Adapter method asks the subclass for a class and
 * instantiates it through a public constructor. Interstitial, reward and app-open adapters take an
 * AdId; banner, native and rewarded interstitial adapters take the matching list. The advert code,
 * SDK version and mediation version are then copied into it. Lifecycle calls are logged, and
 * resume also replaces the current activity.
 */
package com.cyrevik.mas.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.model.Yodo1MasInitMediationAdapterInfo;
import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.ArrayList;
import java.util.List;

// 聚合广告适配器基类
public abstract class Yodo1MasAdapterBase implements Yodo1MasAdapterLifecycle {
    public static class Config {
        public String name;

        public String appId;

        public String appKey;

        public Yodo1MasInitMediationAdapterInfo amazon;

        public Config(String appName, String appId, String appKey, Yodo1MasInitMediationAdapterInfo amazon) {
            this.name = appName;
            this.appId = appId;
            this.appKey = appKey;
            this.amazon = amazon;
        }
    }

    /**
     * Identifies one ad unit on a network; compareTo treats object as a Yodo1MasNetworkPlacement.
     */
    public static class AdId implements Comparable<AdId> {
        public String networkName;

        public String adId;

        public String appId;

        public String appKey;


        public Object object;

        /**
         * This form leaves appId and appKey null, so the interstitial getters for them return
         * null.
         */
        public AdId(String networkName, String adId, Object object) {
            this.networkName = networkName;
            this.adId = adId;
            this.object = object;
        }

        public AdId(String networkName, String appId, String appKey, String adId, Object object) {
            this.networkName = networkName;
            this.adId = adId;
            this.object = object;
            this.appId = appId;
            this.appKey = appKey;
        }

        @Override
        public int compareTo(AdId adId) {
            if (adId == null) {
                // A null argument sorts after this one.
                return -1;
            }

            if (!TextUtils.isEmpty(adId.networkName)) {
                if (adId.networkName.equals("nivolppa")) {
                    // A non-null argument with this network name always sorts before this one,
                    // whatever the prices.
                    return 1;
                }
            }

            if (object != null && adId.object != null) {
                Yodo1MasNetworkPlacement placement = (Yodo1MasNetworkPlacement) object;
                // Both objects must be Yodo1MasNetworkPlacement, or the casts throw
                // ClassCastException. The arguments are swapped so that higher prices sort first:
                // this at 2.0 against 1.5 gives compare(1.5, 2.0) = -1, which puts this first.
                return Double.compare(((Yodo1MasNetworkPlacement) adId.object).price, placement.price);
            }

            // An AdId without a placement sorts before one that has a placement, and two without
            // placements compare equal.
            if (object == null && adId.object != null) {
                return -1;
            }

            if (object != null) {
                return 1;
            }

            return 0;
        }
    }

    public enum AdvertState {
        NONE,
        LOADING,
        LOADED,
    }

    /**
     * Unlike AdvertState, this adds OPENED and ERROR, which the interstitial adapter uses to tell
     * shown and failed ads apart from idle ones.
     */
    public enum AdvertStatus {
        NONE,
        LOADING,
        LOADED,
        OPENED,
        ERROR,
    }

    private static final long DELAYED_TIME = 30 * 1000;

    public interface InitCallback {
        void onAdapterInitSuccessful(String adapterName);

        void onAdapterInitFailed(String adapterName, Yodo1MasError error);
    }

    public static final String KEY_ARGUMENT_BANNER_ALIGN = "arg_banner_align";

    public static final String KEY_ARGUMENT_BANNER_OFFSET = "arg_banner_offset";

    public final String TAG = "[" + getClass().getSimpleName() + "]";

    public String mediationName;

    public Context applicationContext;

    /**
     * The banner, native and rewarded interstitial factories receive these list objects whole,
     * while the other formats get one AdId per adapter.
     */
    public final List<AdId> rewardAdIds = new ArrayList<>();

    public final List<AdId> interstitialAdIds = new ArrayList<>();

    public final List<AdId> bannerAdIds = new ArrayList<>();

    public final List<AdId> nativeAdIds = new ArrayList<>();

    public final List<AdId> rewardedInterstitialAdIds = new ArrayList<>();

    public final List<AdId> appOpenAdIds = new ArrayList<>();

    /**
     * Nothing here sets it to true; resetAds clears it, and isInitSDK requires it together with
     * applicationContext.
     */
    public boolean init = false;

    public Activity currentActivity;

    public Config initConfig;

    public InitCallback initCallback;

    public String nativeAdSize;

    public void initSDK(Activity activity, Config initConfig, InitCallback initCallback) {
        currentActivity = activity;
        // activity must not be null, since its application context is read at once; init is not
        // touched, so isInitSDK stays false until init is set true.
        applicationContext = activity.getApplicationContext();
        this.initConfig = initConfig;
        this.initCallback = initCallback;
        Yodo1MasLog.d(TAG, "call method: initSDK");
    }

    public abstract String getSDKVersion();

    public abstract String getAdvertCode();

    public String networkName() {
        // Returns null in this base, unlike getNetworkName, which derives a name from the class.
        return null;
    }
    public String getNetworkName() {
        // Removes every occurrence of each piece, so "Yodo1MasSampleMaxAdapter" becomes
        // "SampleMax" and then "Sample".
        String network = getClass().getSimpleName().replace("Yodo1Mas", "").replace("Adapter", "");
        if (network.contains("Max")) {
            return network.replace("Max", "");
        } else {
            return network;
        }
    }

    public abstract String getMediationVersion();

    public void updatePrivacy() {
        Yodo1MasLog.d(TAG, "call method: updatePrivacy");
    }

    public void resetAds() {
        // Clears only the flag; the context, the activity and the AdId lists are kept.
        init = false;
    }

    public boolean isInitSDK() {
        return applicationContext != null && init;
    }

    public abstract Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass();

    public abstract Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass();

    public abstract Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass();

    public abstract Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass();

    public abstract Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass();

    public abstract Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass();

    public Yodo1MasInterstitialAdapterBase getInterstitialAdapter(AdId unitId) {
        Class<? extends Yodo1MasInterstitialAdapterBase> clazz = interstitialAdapterClass();
        if (clazz != null) {
            try {
                // getConstructor finds only a public constructor that takes exactly AdId. Any
                // exception is printed and swallowed, and the method returns null, as it does when
                // no class is given. The other factories follow the same pattern.
                Yodo1MasInterstitialAdapterBase adapter = clazz.getConstructor(AdId.class).newInstance(unitId);
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Yodo1MasRewardAdapterBase getRewardAdapter(AdId unitId) {
        Class<? extends Yodo1MasRewardAdapterBase> clazz = rewardAdapterClass();
        if (clazz != null) {
            try {
                Yodo1MasRewardAdapterBase adapter = clazz.getConstructor(AdId.class).newInstance(unitId);
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        Class<? extends Yodo1MasBannerAdapterBase> clazz = bannerAdapterClass();
        if (clazz != null) {
            try {
                // Receives the bannerAdIds list object itself rather than one AdId. This is the
                // only factory that sets relateAdapter back to this adapter.
                Yodo1MasBannerAdapterBase adapter = clazz.getConstructor(List.class).newInstance(bannerAdIds);
                adapter.relateAdapter = this;
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Yodo1MasNativeAdapterBase getNativeAdapter() {
        Class<? extends Yodo1MasNativeAdapterBase> clazz = nativeAdapterClass();
        if (clazz != null) {
            try {
                Yodo1MasNativeAdapterBase adapter = clazz.getConstructor(List.class).newInstance(nativeAdIds);
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Yodo1MasRewardedInterstitialAdapterBase getRewardedInterstitialAdapter() {
        Class<? extends Yodo1MasRewardedInterstitialAdapterBase> clazz = rewardedInterstitialAdapterClass();
        if (clazz != null) {
            try {
                Yodo1MasRewardedInterstitialAdapterBase adapter = clazz.getConstructor(List.class).newInstance(rewardedInterstitialAdIds);
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Yodo1MasAppOpenAdapterBase getAppOpenAdapter(AdId unitId) {
        Class<? extends Yodo1MasAppOpenAdapterBase> clazz = appOpenAdapterClass();
        if (clazz != null) {
            try {
                Yodo1MasAppOpenAdapterBase adapter = clazz.getConstructor(AdId.class).newInstance(unitId);
                adapter.advertCode = getAdvertCode();
                adapter.sdkVersion = getSDKVersion();
                adapter.mediationVersion = getMediationVersion();
                return adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Yodo1MasLog.d(TAG, "call method: onActivityCreate");
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Keeping the resumed activity lets getCurrentActivity and hasActivity follow the screen
        // the user is on.
        this.currentActivity = activity;
        Yodo1MasLog.d(TAG, "call method: onActivityResume");
    }

    @Override
    public void onActivityStart(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityStart");
    }

    @Override
    public void onActivityPause(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityPause");
    }

    @Override
    public void onActivityStop(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityStop");
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityDestroy");
    }

    public void updateUserIdentifier(String userIdentifier) {
    }

    public void destory(Context context) {
        Yodo1MasLog.d(TAG, "call method: destory");
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasActivity() {
        // False when no activity is stored or when the stored one has been destroyed.
        return currentActivity != null && !currentActivity.isDestroyed();
    }

}
