/*
 * Adapts a MaxAdView banner to the Yodo1MasBannerAdapterBase lifecycle. loadBannerAdvert builds
 * one view per ad unit id, sizes it, and may first run a DTB size request whose result is attached
 * to the view before loadAd; either way it marks both states LOADING. The shared bannerListener
 * moves bannerState and advertAdapterState as the SDK reports events and forwards them upward. On
 * failure it advances with nextBanner and reloads. dismissBannerAdvert(true) tears down the view
 * and resets both states so the next load builds a new one.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.sda.AdError;
import com.amazon.device.sda.AdRegistration;
import com.amazon.device.sda.DTBAdCallback;
import com.amazon.device.sda.DTBAdRequest;
import com.amazon.device.sda.DTBAdResponse;
import com.amazon.device.sda.DTBAdSize;
import com.nivolppa.mediation.MaxAd;
import com.nivolppa.mediation.MaxAdFormat;
import com.nivolppa.mediation.MaxAdRevenueListener;
import com.nivolppa.mediation.MaxAdViewAdListener;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.ads.MaxAdView;
import com.nivolppa.sdk.nivolppaSdkUtils;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;

import java.util.List;

public class Yodo1MasnivolppaMaxBannerAdapter extends Yodo1MasBannerAdapterBase {

    private MaxAdView bannerAd;
    /**
     * Unit id that the current bannerAd was built for; loadBannerAdvert compares it with the
     * configured id to decide whether to build a new view, and destroy clears it.
     */
    private String currBannerUnitId;

    public Yodo1MasnivolppaMaxBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isMax() {
        return true;
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        // Without destroy, the view, currBannerUnitId and both states are kept; only the destroy
        // path nulls currBannerUnitId, which makes the next load build a fresh view.
        if (bannerAd != null && destroy) {
            bannerAd.destroy();
            bannerAd = null;
            currBannerUnitId = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // All three must hold, so a view left from an earlier load does not count as loaded once
        // getBannerAdId returns null or the state has moved off LOADED.
        return bannerAd != null && getBannerAdId() != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // Returns before any state change until relateAdapter has initialized its SDK, so a later
        // call can still start the load.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }
        AdId adId = getBannerAdId();
        // A new view is built only when the id differs from the one in use: with currBannerUnitId
        // "A", id "A" reuses the existing view while id "B" builds a new one and records "B".
        if (adId != null && !TextUtils.isEmpty(adId.adId)
                && (TextUtils.isEmpty(currBannerUnitId) || (!adId.adId.equals(currBannerUnitId)))) {
            bannerAd = new MaxAdView(adId.adId, activity);
            bannerAd.setListener(bannerListener);
            // The listener copies the paid ad's unit, network, placement and revenue data into the
            // base fields before firing CODE_PAY_REVENUE, so the callback sees that ad's values.
            bannerAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    Yodo1MasLog.d(TAG, " onAdRevenuePaid: AdUnitId: " + ad.getAdUnitId() + " NetworkName: " + ad.getNetworkName());
                    adNetworkUnitId = ad.getAdUnitId();
                    adSource = ad.getNetworkName();
                    adSourceUnitId = ad.getNetworkPlacement();
                    revenue = ad.getRevenue();
                    revenuePrecision = ad.getRevenuePrecision();
                    String loadedNetworkName = Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(ad.getWaterfall());
                    networkName = Yodo1MasNetworkNameUtils.getNetworkName(loadedNetworkName);
                    callback(Yodo1MasAdEvent.CODE_PAY_REVENUE, "");
                }
            });
            currBannerUnitId = adId.adId;
        }
        // Still null when the id is null or empty and no earlier view exists, so there is nothing
        // to load.
        if (bannerAd == null) {
            return;
        }
        // Guards against a second loadAd on the same view while one is outstanding, including
        // while the DTB request is still pending.
        if (bannerState == Yodo1MasAdapterBase.AdvertState.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, load banner ad...");
        setBannerSize(activity, bannerAd);
        if (!TextUtils.isEmpty(placement)) {
            bannerAd.setPlacement(placement);
        }
        if (!TextUtils.isEmpty(customData)) {
            bannerAd.setCustomData(customData);
        }

        // With no DTB unit id, or DTB registration not initialized, the banner loads directly;
        // otherwise loadAd runs from the DTB callback. State is set to LOADING in both branches
        // right after this.
        String amazonUnitId = Yodo1MasnivolppaMaxUtil.getAmazonUnitId(adId);
        if (TextUtils.isEmpty(amazonUnitId) || !AdRegistration.isInitialized()) {
            bannerAd.loadAd();
        } else {
            loadAmazonAdFirst(amazonUnitId, bannerAd);
        }
        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
        advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADING;
        logAdIdInfo(adId);
    }

    /**
     * The request size comes from the SDK's standard banner size. The callbacks use the view
     * passed in, not the field, so they still load that view even if a later call replaces
     * bannerAd. Success and failure store their outcome under different keys and both call loadAd,
     * so the banner load goes ahead either way.
     */
    private void loadAmazonAdFirst(final String amazonUnitId, final MaxAdView bannerAd) {
        nivolppaSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), amazonUnitId);
        DTBAdRequest dtbAdRequest = new DTBAdRequest();
        dtbAdRequest.setSizes(dtbAdSize);
        DTBAdCallback dtbAdCallback = new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                bannerAd.setLocalExtraParameter("amazon_ad_error", adError);
                bannerAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                bannerAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                bannerAd.loadAd();
            }
        };
        dtbAdRequest.loadAd(dtbAdCallback);

    }

    /**
     * One listener instance serves every view this adapter builds, and it writes to the adapter's
     * shared state fields.
     */
    private final MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            String message = "method: onAdLoaded, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            adSource = ad.getNetworkName();
            // Scales the revenue by 1000: a revenue of 0.0015 gives a price of 1.5.
            price = ad.getRevenue() * 1000;
            trackAdRequestSuccessed();
            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{" + message + "}");
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String message = "method: onAdLoadFailed, banner, AdUnitId: " + adUnitId + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);
            // Clears the price and source so nothing from an earlier fill is reported after this
            // failure.
            price = 0;
            adSource = "";
            trackAdRequestFailed(error.getCode(), error.getMessage());
            Yodo1MasError errInfo = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(errInfo);
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
            callbackAdapterState();
            // nextBanner runs before the reload is scheduled, so whatever it changes is already in
            // place when loadBannerAdvert next compares the id with currBannerUnitId.
            nextBanner();
            loadBannerAdvertDelayed();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String message = "method: onAdDisplayed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            callback(Yodo1MasAdEvent.CODE_OPENED, "");
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            String message = "method: onAdExpanded, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{" + message + "}");
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            String message = "method: onAdCollapsed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{" + message + "}");
            // Resetting to NONE first keeps the reload from returning at the LOADING guard.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            loadBannerAdvert();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String message = "method: onAdClicked, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName();
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        // Follows the load-failure path but keeps adSource and reloads at once instead of after a
        // delay.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String message = "method: onAdDisplayFailed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName() + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            Yodo1MasError errInfo = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            callbackDisplayError(errInfo, error.getCode(), error.getMessage());
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
            callbackAdapterState();
            nextBanner();
            loadBannerAdvert();
        }
    };

    /**
     * Only AdaptiveBanner changes the view. Width becomes MATCH_PARENT and the SDK's adaptive
     * height in dp is converted to pixels: 50 dp on a screen of density 2.0 becomes 100 px. Other
     * sizes leave the view's layout params untouched.
     */
    private void setBannerSize(Activity activity, MaxAdView maxAdView) {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.AdaptiveBanner == size) {
            int adaptiveHeight = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            adaptiveHeight = nivolppaSdkUtils.dpToPx(activity, adaptiveHeight);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    adaptiveHeight
            );
            maxAdView.setLayoutParams(params);
            maxAdView.setExtraParameter("adaptive_banner", "true");
        }
    }

}
