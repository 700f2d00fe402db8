// Stand-in for the outside ad SDK's app-open ad (not available here): loads and shows as its
// FullScreenAd base does.
package com.google.android.gms.sda.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.sda.AdLoadCallback;
import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(String adUnitId, AdRequest request) {
        super(adUnitId, request);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        answer(new AppOpenAd(adUnitId, request), callback);
    }

    public void show(Activity activity) {
        play(null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
