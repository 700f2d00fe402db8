/*
 * Wraps a MaxNativeAdLoader so the mediation layer can load, show and destroy one native ad. Each
 * public loadNativeAd overload picks how the ad view is built. The private loadNativeAd then sets
 * up the loader and starts the request. The listener stores the returned view and ad in fields
 * that getNativeAdView, destroyNative and the revenue listener later read. loadNextNativeAd reuses
 * the activity saved by the first load to request the next unit id, and destroyNative clears all
 * state, so a new loadNativeAd must follow it.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdRevenueListener;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.nativeAds.MaxNativeAdListener;
import com.nivolppa.mediation.nativeAds.MaxNativeAdLoader;
import com.nivolppa.mediation.nativeAds.MaxNativeAdView;
import com.nivolppa.mediation.nativeAds.MaxNativeAdViewBinder;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;

import java.util.List;

public class Yodo1MasnivolppaMaxNativeAdapter extends Yodo1MasNativeAdapterBase {
    /**
     * Replaced on every load; loadNextNativeAd compares its unit id with the next one before
     * making a new request.
     */
    private MaxNativeAdLoader loader;
    /**
     * Saved by the private loadNativeAd and cleared by destroyNative; while it is null,
     * loadNextNativeAd does nothing.
     */
    private Activity activity;
    /**
     * Set only in onNativeAdLoaded, so it stays null until a load succeeds and again after
     * destroyNative.
     */
    private MaxNativeAdView adView;
    private MaxAd ad;

    public Yodo1MasnivolppaMaxNativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    /**
     * Returns without touching any state when the activity or unit id is missing. When both the
     * base builder and a binder builder exist, the base builder's view ids are copied onto the
     * binder so the loader fills a view built from the caller's layout. Otherwise loadAd() runs
     * without a view, and the view arrives through onNativeAdLoaded.
     */
    private void loadNativeAd(Activity activity, MaxNativeAdViewBinder.Builder maxNativeAdViewBinderBuilder) {

        if (activity == null) {
            return;
        }
        String adUnitId = getAdUniId(false);
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        MaxNativeAdView maxAdView = null;
        if (builder != null && null != maxNativeAdViewBinderBuilder) {
            MaxNativeAdViewBinder binder = maxNativeAdViewBinderBuilder
                    .setTitleTextViewId(builder.getTitleTextViewId())
                    .setBodyTextViewId(builder.getBodyTextViewId())
                    .setAdvertiserTextViewId(builder.getAdvertiserTextViewId())
                    .setIconImageViewId(builder.getIconImageViewId())
                    .setMediaContentViewGroupId(builder.getMediaContentViewGroupId())
                    .setOptionsContentViewGroupId(builder.getOptionsContentViewGroupId())
                    .setCallToActionButtonId(builder.getCallToActionButtonId())
                    .build();
            maxAdView = new MaxNativeAdView(binder, activity);
        }

        // Marked LOADING only after the inputs pass the checks above.
        nativeState = Yodo1MasAdapterBase.AdvertState.LOADING;

        this.activity = activity;
        loader = new MaxNativeAdLoader(adUnitId, activity);
        // Listeners, placement and custom data are attached before loadAd, so the request carries
        // them.
        loader.setNativeAdListener(listener);
        loader.setRevenueListener(adRevenueListener);
        loader.setPlacement(placement);
        loader.setCustomData(customData);

        if (maxAdView != null) {
            loader.loadAd(maxAdView);
        } else {
            loader.loadAd();
        }
    }

    @Override
    public void destroyNative() {
        super.destroyNative();
        // The ad is destroyed only when both the loader and the ad exist. The loader, activity, ad
        // and view references are cleared either way, so loadNextNativeAd returns early until the
        // next loadNativeAd.
        if (null != loader && null != ad) {
            loader.destroy(ad);
        }
        loader = null;
        activity = null;
        ad = null;
        adView = null;
    }

    @Override
    public View getNativeAdView() {
        return adView;
    }

    @Override
    public void loadNextNativeAd() {
        super.loadNextNativeAd();

        // Without an activity saved by loadNativeAd, or after destroyNative, there is nothing to
        // build a loader with.
        if (activity == null) {
            return;
        }

        String adUnitId = getAdUniId(true);
        // When getAdUniId(true) yields the unit id the current loader already uses, the current ad
        // is kept and no request is sent.
        if (loader.getAdUnitId().equals(adUnitId)) {
            return;
        }

        nativeState = Yodo1MasAdapterBase.AdvertState.LOADING;

        // The replacement loader loads without a binder view, like the layout-free overload.
        loader = new MaxNativeAdLoader(adUnitId, activity);
        loader.setNativeAdListener(listener);
        loader.setRevenueListener(adRevenueListener);
        loader.setPlacement(placement);
        loader.setCustomData(customData);
        loader.loadAd();
    }

    @Override
    public void loadNativeAd(Activity activity) {
        super.loadNativeAd(activity);
        // The cast selects the private Builder overload, because a bare null would also match the
        // Class overload and would not compile.
        loadNativeAd(activity, (MaxNativeAdViewBinder.Builder) null);
    }

    @Override
    public void loadNativeAd(Activity activity, int layoutId) {
        super.loadNativeAd(activity, layoutId);
        loadNativeAd(activity, new MaxNativeAdViewBinder.Builder(layoutId));
    }

    @Override
    public void loadNativeAd(Activity activity, Class<? extends View> layoutViewClass) {
        super.loadNativeAd(activity, layoutViewClass);
        // generateView builds a view from the given class, and that view seeds the binder builder.
        loadNativeAd(activity, new MaxNativeAdViewBinder.Builder(generateView(layoutViewClass, activity)));
    }

    /**
     * Copies unit, source and revenue data from the paid ad. The network name, however, comes from
     * the waterfall of the ad stored by onNativeAdLoaded, so this relies on a load having
     * completed.
     */
    private final MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            Yodo1MasLog.d(TAG, " onAdRevenuePaid: AdUnitId: " + ad.getAdUnitId() + " NetworkName: " + ad.getNetworkName());

            adNetworkUnitId = ad.getAdUnitId();
            adSource = ad.getNetworkName();
            adSourceUnitId = ad.getNetworkPlacement();
            revenue = ad.getRevenue();
            revenuePrecision = ad.getRevenuePrecision();
            String loadedNetworkName = Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(Yodo1MasnivolppaMaxNativeAdapter.this.ad.getWaterfall());
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(loadedNetworkName);

            callbackPayRevenue();
        }
    };

    //========================== MaxNativeAdListener =================================
    private final MaxNativeAdListener listener = new MaxNativeAdListener() {

        @Override
        public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
            String msg = "method: onNativeAdLoaded, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName() + ", maxNativeAdView: " + nativeAdView;
            Yodo1MasLog.d(TAG, msg);

            // Clears backgrounds inside the returned view before it is stored and handed out.
            setViewBackground(nativeAdView);

            // Storing the view and ad lets getNativeAdView return the view and destroyNative
            // release the ad.
            Yodo1MasnivolppaMaxNativeAdapter.this.adView = nativeAdView;
            Yodo1MasnivolppaMaxNativeAdapter.this.ad = ad;
            Yodo1MasLog.d(TAG, " onAdRevenuePaid: AdUnitId: " + ad.getAdUnitId() + " NetworkName: " + ad.getNetworkName());
            adNetworkUnitId = ad.getAdUnitId();
            adSource = ad.getNetworkName();
            adSourceUnitId = ad.getNetworkPlacement();
            // Price is revenue scaled by 1000; for example, a revenue of 0.0025 gives a price of
            // 2.5.
            price = ad.getRevenue() * 1000;
            callbackLoad();
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            String msg = "method: onNativeAdLoadFailed, AdUnitId: " + adUnitId + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, msg);

            // Price is reset so a failed load does not keep the last loaded ad's price; the
            // error's message is the unit id.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, adUnitId);
            callbackError(masError, error.getCode() + "", error.getMessage());
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            // Logs and reports the network of the ad stored at load time, not the callback's
            // parameter.
            String msg = "method: onNativeAdClicked, AdUnitId: " + Yodo1MasnivolppaMaxNativeAdapter.this.ad.getAdUnitId() + ", NetworkName: " + Yodo1MasnivolppaMaxNativeAdapter.this.ad.getNetworkName();
            Yodo1MasLog.d(TAG, msg);

            adSource = Yodo1MasnivolppaMaxNativeAdapter.this.ad.getNetworkName();
            callbackClick();
        }

        // Walks every descendant of the given view but not the view itself. Any view that is
        // neither a TextView nor an ImageView, containers included, gets a transparent background,
        // and each container is then searched in turn. A Button keeps its background, because it
        // extends TextView.
        private void setViewBackground(ViewGroup viewGroup) {
            if (null == viewGroup || viewGroup.getChildCount() == 0) {
                return;
            }

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (!(view instanceof TextView) && !(view instanceof ImageView)) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }

                if (view instanceof ViewGroup) {
                    setViewBackground((ViewGroup) view);
                }
            }
        }
    };
}
