/*
 * Connects the mediation framework to the nivolppa SDK. The interstitial, app-open and reward
 * getters take the adapter the base class returns, cast it to the nivolppa type and register this
 * object as its record listener, so each ad those adapters display comes back through
 * onAdDisplayed and is queued with the report helper. initSDK sets the mediation provider,
 * optionally registers the amazon config and pushes privacy flags. It then starts SDK
 * initialization, whose callback reports success, may open the mediation debugger and applies the
 * stored user identifier.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.text.TextUtils;

import com.amazon.device.sda.AdRegistration;
import com.amazon.device.sda.DTBAdNetwork;
import com.amazon.device.sda.DTBAdNetworkInfo;
import com.amazon.device.sda.MRAIDPolicy;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.sdk.nivolppaPrivacySettings;
import com.nivolppa.sdk.nivolppaSdk;
import com.nivolppa.sdk.nivolppaSdkConfiguration;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasInitMediationAdapterInfo;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reportad.Yodo1MasAdRecord;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasUtils;

public class Yodo1MasnivolppaMaxAdapter extends Yodo1MasAdapterBase implements Yodo1MasMaxAdRecordListener {

    @Override
    public String getAdvertCode() {
        return "nivolppa";
    }

    @Override
    public String getMediationVersion() {
        return "4.13.2";
    }

    /**
     * Returns true unconditionally, so initSDK always takes the provider and amazon setup branch.
     */
    public boolean isMax() {
        return true;
    }

    @Override
    public Yodo1MasInterstitialAdapterBase getInterstitialAdapter(AdId adId) {
        // The cast assumes the base class built this adapter from interstitialAdapterClass; if the
        // two ever disagree the cast throws ClassCastException, and the same holds for the
        // app-open and reward getters.
        Yodo1MasnivolppaMaxInterstitialAdapter adapter = (Yodo1MasnivolppaMaxInterstitialAdapter) super.getInterstitialAdapter(adId);
        adapter.setAdRecordListener(this);

        return adapter;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasnivolppaMaxInterstitialAdapter.class;
    }

    @Override
    public Yodo1MasAppOpenAdapterBase getAppOpenAdapter(AdId adId) {
        Yodo1MasnivolppaMaxAppOpenAdapter adapter = (Yodo1MasnivolppaMaxAppOpenAdapter) super.getAppOpenAdapter(adId);
        adapter.setAdRecordListener(this);

        return adapter;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasnivolppaMaxAppOpenAdapter.class;
    }

    @Override
    public Yodo1MasRewardAdapterBase getRewardAdapter(AdId adId) {
        Yodo1MasnivolppaMaxRewardAdapter adapter = (Yodo1MasnivolppaMaxRewardAdapter) super.getRewardAdapter(adId);
        adapter.setAdRecordListener(this);

        return adapter;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasnivolppaMaxRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        // No rewarded-interstitial adapter class is supplied for this network.
        return null;
    }

    @Override
    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        // Unlike the interstitial, app-open and reward getters, banner and native adapters get no
        // record listener here, so their displays are not added to the report helper by this
        // class.
        return super.getBannerAdapter();
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasnivolppaMaxBannerAdapter.class;
    }

    @Override
    public Yodo1MasNativeAdapterBase getNativeAdapter() {
        return super.getNativeAdapter();
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return Yodo1MasnivolppaMaxNativeAdapter.class;
    }

    @Override
    public String getSDKVersion() {
        return nivolppaSdk.VERSION;
    }

    @Override
    public void initSDK(Activity activity, Yodo1MasAdapterBase.Config config, Yodo1MasAdapterBase.InitCallback initCallback) {
        // The base call runs before the init check; later steps read currentActivity from the base
        // class rather than the activity argument.
        super.initSDK(activity, config, initCallback);

        // Repeated calls skip all setup but still report success, so a caller gets its callback on
        // every call.
        if (isInitSDK()) {
            if (initCallback != null) {
                initCallback.onAdapterInitSuccessful(getAdvertCode());
            }

            return;
        }

        // The flag is set before initializeSdk is started, not in its completion callback.
        init = true;

        if (isMax()) {
            nivolppaSdk.getInstance(currentActivity).setMediationProvider("max");
            initAmazon(activity);
        }

        // Privacy flags are pushed before initializeSdk so the SDK starts with the current consent
        // state.
        updatePrivacy();

        nivolppaSdk.initializeSdk(currentActivity, new nivolppaSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final nivolppaSdkConfiguration configuration) {
                String message = "method: onSdkInitialized, configuration: " + configuration.getConsentDialogState();
                Yodo1MasLog.d(TAG, message);

                if (initCallback != null) {
                    initCallback.onAdapterInitSuccessful(getAdvertCode());
                }

                // The mediation debugger opens only when this metadata flag is true; the default
                // passed to getMetaData is false.
                boolean debuggerEnabled = Yodo1MasUtils.getMetaData(activity, "com.cyrevik.mas.EnablenivolppaMediationDebugger", false);
                if (debuggerEnabled) {
                    nivolppaSdk.getInstance(activity).showMediationDebugger();
                }

                // The identifier is applied only after initialization completes; an empty one is
                // skipped here and again inside updateUserIdentifier.
                String id = Yodo1MasHelper.getInstance().getUserIdentifier();
                if (!TextUtils.isEmpty(id)) {
                    updateUserIdentifier(id);
                }
            }
        });
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        // Without a stored activity only the base update runs; initSDK calls this method again
        // before initializing the SDK.
        if (currentActivity == null) {
            return;
        }

        // Copies the helper's GDPR consent, COPPA age restriction and CCPA do-not-sell flags one
        // to one into the SDK privacy settings.
        nivolppaPrivacySettings.setHasUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent(), currentActivity);
        nivolppaPrivacySettings.setIsAgeRestrictedUser(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted(), currentActivity);
        nivolppaPrivacySettings.setDoNotSell(Yodo1MasHelper.getInstance().isCCPADoNotSell(), currentActivity);
    }

    @Override
    public void updateUserIdentifier(String userIdentifier) {
        // Ignores the call before an activity exists or when the identifier is null or empty,
        // leaving any identifier set earlier in place.
        if (currentActivity == null || TextUtils.isEmpty(userIdentifier)) {
            return;
        }

        nivolppaSdk.getInstance(currentActivity).setUserIdentifier(userIdentifier);
    }

    /**
     * Registers the amazon app id with AdRegistration, sets MAX as the ad network and allows MRAID
     * 1.0 to 3.0 under a custom policy; a missing amazon config or an empty app_id skips all of
     * it.
     */
    private void initAmazon(Activity activity) {
        Yodo1MasInitMediationAdapterInfo amazonAdInfo = initConfig.amazon;
        if (amazonAdInfo == null || TextUtils.isEmpty(amazonAdInfo.app_id)) {
            return;
        }

        AdRegistration.getInstance(amazonAdInfo.app_id, activity);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    @Override
    public void onAdDisplayed(Yodo1Mas.AdType adType, MaxAd ad) {
        // Builds one report record per displayed ad from the MaxAd fields, with fields the ad
        // object doesn't supply set explicitly to null.
        Yodo1MasAdRecord record = new Yodo1MasAdRecord();
        record.mas_ad_type = adType.getValue();
        record.ad_format = ad.getFormat().getLabel();
        record.ad_network = ad.getNetworkName();
        record.ad_unit_id = ad.getAdUnitId();
        record.video_url = null;
        record.serve_id = null;
        record.creative_id = ad.getCreativeId();
        record.ad_review_creative_id = ad.getAdReviewCreativeId();
        record.dsp_name = ad.getDspName();
        record.dsp_id = ad.getDspId();
        // The timestamp is taken when the display callback arrives, not when the ad loaded.
        record.ad_display_timestamp = System.currentTimeMillis();
        record.advertiser = null;
        record.ad_package_name = null;

        Yodo1MasAdReportHelper.getInstance().addRecord(record);
    }
}
