/*
 * Wraps the nivolppa SDK as one mediation network. It starts the SDK once, applies the user's
 * privacy choices when initialization finishes, and tells the caller the adapter is ready. It also
 * names the adapter classes the mediation layer builds for each ad format. Only banner,
 * interstitial and reward have adapter classes here; app open, native and rewarded interstitial
 * return null.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;

import com.nivolppa.sdk.nivolppaPrivacySettings;
import com.nivolppa.sdk.nivolppaSdk;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasnivolppaAdapter extends Yodo1MasAdapterBase {
    @Override
    public String getSDKVersion() {
        return nivolppaSdk.VERSION;
    }

    @Override
    public String getAdvertCode() {
        // 广告平台码
        return "nivolppa";
    }

    @Override
    public String networkName() {
        // 广告平台全名
        return "nivolppa";
    }

    /**
     * Hard-coded adapter version, reported separately from the SDK version read from
     * nivolppaSdk.VERSION.
     */
    @Override
    public String getMediationVersion() {
        // 广告平台中介SDK版本号
        return "4.13.2";
    }

    /**
     * 广告平台SDK初始化
     *
     * @param activity
     * @param config
     * @param initCallback
     */
    @Override
    public void initSDK(Activity activity, final Yodo1MasAdapterBase.Config config, final Yodo1MasAdapterBase.InitCallback initCallback) {
        // The base call runs first, and this method then reads currentActivity rather than the
        // activity parameter.
        super.initSDK(activity, config, initCallback);
        // init is set before the asynchronous SDK call, not inside its completion callback, so the
        // flag is already up while initialization is still running.
        if (!isInitSDK()) {
            init = true;
            // The lambda runs when the SDK reports it is initialized. It applies privacy flags
            // before reporting success, so consent is in place before any ad request starts from
            // that callback. The shown code has no failure path.
            nivolppaSdk.initializeSdk(currentActivity, configuration -> {
                String buffer = "method: onSdkInitialized, configuration: " +
                        configuration.getConsentDialogState();
                Yodo1MasLog.d(TAG, buffer);

                updatePrivacy();

                if (initCallback != null) {
                    initCallback.onAdapterInitSuccessful(getAdvertCode());
                }
            });
        } else {
            // If the SDK is already started, success is reported straight away so callers always
            // get exactly one callback per initSDK call.
            if (initCallback != null) {
                initCallback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    /**
     * 更新隐私政策：CCPA、GDPR、COPPA
     */
    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        setnivolppaPrivacy(currentActivity);
    }

    /**
     * Static so privacy can be pushed without an adapter instance. A null activity makes it a
     * no-op. The three flags are copied from the shared helper's GDPR consent, COPPA age
     * restriction and CCPA do-not-sell settings.
     */
    public static void setnivolppaPrivacy(Activity activity) {
        if (activity == null) {
            return;
        }
        // 隐私政策：CCPA、GDPR、COPPA 声明
        nivolppaPrivacySettings.setHasUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent(), activity);
        nivolppaPrivacySettings.setIsAgeRestrictedUser(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted(), activity);
        nivolppaPrivacySettings.setDoNotSell(Yodo1MasHelper.getInstance().isCCPADoNotSell(), activity);
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasnivolppaBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasnivolppaInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasnivolppaRewardAdapter.class;
    }

    /**
     * Null here and in the next two methods means this network offers no adapter for that format.
     */
    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() { return null; }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }
}
