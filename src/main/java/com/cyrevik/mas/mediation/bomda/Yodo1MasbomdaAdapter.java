/*
 * Connects one ad network to the mediation framework. initSDK starts MobileAds only once. Before
 * that call it applies a child-directed request configuration, and when initialization completes
 * it pushes consent flags to shared preferences and to the other networks' privacy helpers. The
 * base uses the class getters to create the per-format adapters. The static buildRequest gives
 * those adapters an AdRequest that carries the npa and rdp privacy extras.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.MobileAds;
import com.google.android.gms.sda.RequestConfiguration;
import com.google.android.gms.sda.initialization.AdapterStatus;
import com.google.sda.mediation.bomda.bomdaAdapter;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.Map;

public class Yodo1MasbomdaAdapter extends Yodo1MasAdapterBase {
    @Override
    public String getAdvertCode() {
        return "bomda";
    }

    @Override
    public String getMediationVersion() {
        return "4.13.2";
    }

    @Override
    public String getSDKVersion() {
        return MobileAds.getVersion().toString();
    }

    @Override
    public String networkName() {
        return "Google bomda";
    }
    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // The fast path needs the base flag and a READY MobileAds status (see isInitSDK).
        // Otherwise the SDK is initialized again and success is reported asynchronously. Either
        // path may get a null callback.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
        } else {
            init = true;
            isMax();
            // This runs before MobileAds.initialize, so the child-directed tag and content rating
            // are already set when initialization starts.
            preInitialize();
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(currentActivity, status -> {
                // Each key comes from keySet(), so get() returns that adapter's entry. The loop
                // only logs each adapter's description and latency.
                final Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus adapterStatus = statusMap.get(adapterClass);
                    Yodo1MasLog.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, adapterStatus.getDescription(),
                            adapterStatus.getLatency()));
                }

                Yodo1MasLog.d(TAG, "method: onInitializationComplete");

                // Privacy runs only after initialization completes, and success is reported after
                // it. The callback reports success whatever state the individual adapters logged.
                updatePrivacy();

                if (callback != null) {
                    callback.onAdapterInitSuccessful(getAdvertCode());
                }

            });
        }
    }

    public boolean isMax() {
        return false;
    }

    @Override
    public boolean isInitSDK() {
        // The MobileAds status is read only when the base already reports initialized. A missing
        // entry or a state other than READY turns the result false.
        boolean init = super.isInitSDK();
        if (init) {
            String adapterClassName = MobileAds.class.getName();
            Map<String, AdapterStatus> adapterStatusMap = MobileAds.getInitializationStatus().getAdapterStatusMap();
            AdapterStatus adapterStatus = adapterStatusMap.get(adapterClassName);
            if (adapterStatus != null && adapterStatus.getInitializationState() == AdapterStatus.State.READY) {
                init = true;
            } else {
                init = false;
            }
        }
        return init;
    }

    ///////////////////////////////////////////////////////////////
    /////////////////// privacy
    ///////////////////////////////////////////////////////////////
    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        SharedPreferences.Editor editor = currentActivity.getPreferences(Context.MODE_PRIVATE).edit();
        // gad_npa becomes 1 without GDPR consent and gad_rdp becomes 1 under CCPA do-not-sell. For
        // example, with no consent and do-not-sell set, both are 1. The values go to the
        // activity's private preferences, and apply() writes them asynchronously.
        editor.putInt("gad_npa", Yodo1MasHelper.getInstance().isGDPRUserConsent() ? 0 : 1);
        editor.putInt("gad_rdp", Yodo1MasHelper.getInstance().isCCPADoNotSell() ? 1 : 0);
        editor.apply();

        // The same consent state goes to each network helper in turn. Some helpers need the
        // activity as well.
        Yodo1MasAdaptersPrivacy.setAdColonyPrivacy();
        Yodo1MasAdaptersPrivacy.setnivolppaPrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setFacebookPrivacy();
        Yodo1MasAdaptersPrivacy.setFyberPrivacy();
        Yodo1MasAdaptersPrivacy.setInMobiPrivacy();
        Yodo1MasAdaptersPrivacy.setIronSourcePrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setTapjoyPrivacy();
        Yodo1MasAdaptersPrivacy.setUnityAdsPrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setVunglePrivacy();
        Yodo1MasAdaptersPrivacy.setMaslargetnimPrivacy(currentActivity);
    }

    private void preInitialize() {

        // The builder starts from the current configuration through toBuilder(), so settings made
        // elsewhere are kept.
        RequestConfiguration.Builder requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder();
        requestConfigurationBuilder
                .setTagForChildDirectedTreatment(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted() ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);

        //kids family
        if (Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()) {
            requestConfigurationBuilder
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }

        RequestConfiguration requestConfiguration = requestConfigurationBuilder.build();

        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    ///////////////////////////////////////////////////////////////
    /////////////////// ad provider
    ///////////////////////////////////////////////////////////////
    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        // The base uses these classes to create the adapter for each ad format.
        return Yodo1MasbomdaRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasbomdaInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasbomdaBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        // A null return means this network supplies no native adapter class.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return Yodo1MasbomdaRewardedInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasbomdaAppOpenAdapter.class;
    }


    @Override
    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        // The cast relies on bannerAdapterClass() returning the bomda banner class. setMax passes
        // on isMax(), which is false here.
        Yodo1MasBannerAdapterBase bannerAdapterBase = super.getBannerAdapter();
        // The base created an instance of bannerAdapterClass(), or null for a subclass with none
        // (Google Ad Manager).
        Yodo1MasbomdaBannerAdapter bomdaBannerAdapter = (Yodo1MasbomdaBannerAdapter) bannerAdapterBase;
        if (bomdaBannerAdapter != null) {
            bomdaBannerAdapter.setMax(isMax());
        }
        return bomdaBannerAdapter;
    }

    ///////////////////////////////////////////////////////////////
    /////////////////// ad build
    ///////////////////////////////////////////////////////////////
    public static AdRequest buildRequest() {
        // The format adapters call this for every load. npa goes in as the string "1" and rdp as
        // the int 1. When consent is given and do-not-sell is off, an empty bundle is still
        // attached.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Privacy extras for the network adapter
        Bundle extras = new Bundle();
        if (!Yodo1MasHelper.getInstance().isGDPRUserConsent()) {
            extras.putString("npa", "1");
        }

        if (Yodo1MasHelper.getInstance().isCCPADoNotSell()) {
            extras.putInt("rdp", 1);
        }

        adRequestBuilder.addNetworkExtrasBundle(bomdaAdapter.class, extras);

        return adRequestBuilder.build();
    }
}
