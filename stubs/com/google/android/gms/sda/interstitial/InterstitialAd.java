// Stand-in for the outside ad SDK's interstitial ad (not available here): loads and shows as its
// FullScreenAd base does.
package com.google.android.gms.sda.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId, AdRequest request) {
        super(adUnitId, request);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(new InterstitialAd(adUnitId, request), callback);
    }

    public void show(Activity activity) {
        play(null);
    }
}
