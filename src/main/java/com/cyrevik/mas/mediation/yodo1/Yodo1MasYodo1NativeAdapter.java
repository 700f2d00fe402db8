/*
 * Loads in-house native ads into a view for the mediation layer in one of three styles: the
 * default layout, an inflated layout resource, or a view class built by generateView. Each public
 * load runs its base step and then the private loadNativeAd. That method creates a new view,
 * applies the custom content view only when both it and builder exist, registers this adapter as
 * listener and loads at adSize. Listener calls become callbackLoad, callbackError and
 * callbackClick.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1NativeAdView;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;

import java.util.List;

public class Yodo1MasYodo1NativeAdapter extends Yodo1MasNativeAdapterBase implements Yodo1NativeAdView.OnYodo1NativeAdViewListener {

    private Yodo1NativeAdView adView;
    private Activity activity;

    public Yodo1MasYodo1NativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public View getNativeAdView() {
        return adView;
    }

    @Override
    public boolean isNativeAdLoaded() {
        return adView != null && adView.isAdvertLoaded();
    }

    private void loadNativeAd(Activity activity, View view) {
        // Each call builds a new view and stores it in adView.
        adView = new Yodo1NativeAdView(activity);
        if (view != null && builder != null) {
            adView.buildContentView(view, builder);
        }
        adView.setListener(this);

        adView.loadAds(adSize);
    }

    @Override
    public void loadNativeAd(Activity activity) {
        super.loadNativeAd(activity);
        // default native ad style
        loadNativeAd(activity, (View) null);
    }

    @Override
    public void loadNativeAd(Activity activity, int layoutId) {
        super.loadNativeAd(activity, layoutId);
        // Inflated with no parent, so the view carries no layout params from a container.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        loadNativeAd(activity, view);
    }

    @Override
    public void loadNativeAd(Activity activity, Class<? extends View> layoutView) {
        super.loadNativeAd(activity, layoutView);
        View view = generateView(layoutView, activity);
        loadNativeAd(activity, view);
    }

    @Override
    public void destroyNative() {
        if (adView != null) {
            // The view is detached only when its parent is a ViewGroup; the field is cleared
            // either way.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
        adView = null;
    }

    @Override
    public void onNativeAdLoadSuccessListener(Yodo1NativeAdView yodo1NativeAdView) {
        callbackLoad();
    }

    @Override
    public void onNativeAdLoadFailedListener(Exception e) {
        // The exception message becomes the error text, paired with the fixed code -600202.
        callbackError(new Yodo1MasError(-600202, e.getMessage()), null, null);
    }

    @Override
    public void onNativeAdClicked(Yodo1NativeAdView yodo1NativeAdView) {
        callbackClick();
    }
}
