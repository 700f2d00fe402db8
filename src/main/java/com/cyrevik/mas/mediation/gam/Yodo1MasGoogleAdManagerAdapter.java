/*
 * Registers Google Ad Manager as a mediation network on top of the bomda adapter, giving its
 * advert code and display name and one adapter class per ad format. Only the app-open and
 * rewarded-interstitial formats get an adapter class; banner, interstitial, native and rewarded
 * return null. The static buildRequest is what the app-open adapter calls to build each request,
 * so privacy flags read from Yodo1MasHelper travel with it.
 */
package com.cyrevik.mas.mediation.gam;

import android.os.Bundle;

import com.google.android.gms.sda.admanager.AdManagerAdRequest;
import com.google.sda.mediation.bomda.bomdaAdapter;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaAdapter;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasGoogleAdManagerAdapter extends Yodo1MasbomdaAdapter {
    /**
     * Consent state is read from the Yodo1MasHelper singleton on every call, so a request built
     * after a consent change reflects it. With consent given and no do-not-sell flag, the extras
     * bundle is sent empty.
     */
    public static AdManagerAdRequest buildRequest() {
        Bundle extras = new Bundle();
        // npa is added as the string "1" only when GDPR consent is missing.
        if (!Yodo1MasHelper.getInstance().isGDPRUserConsent()) {
            extras.putString("npa", "1");
        }
        // rdp is added as the int 1 when the CCPA do-not-sell flag is set; both keys can be
        // present in one request.
        if (Yodo1MasHelper.getInstance().isCCPADoNotSell()) {
            extras.putInt("rdp", 1);
        }
        // Extras are keyed by bomdaAdapter.class, so the SDK hands them to that adapter.
        return new AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(bomdaAdapter.class, extras)
                .build();
    }


    @Override
    public String getAdvertCode() {
        return "gam_google";
    }

    @Override
    public String networkName() {
        return "Google Ad Manager";
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return Yodo1MasGoogleAdManagerRewardedInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasGoogleAdManagerAppOpenAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        // Formats returning null here have no Ad Manager adapter.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return null;
    }
}
