/*
 * Wraps the mediation SDK's AdView so the shared banner adapter base can load and show a banner.
 * loadBannerAdvert builds or reuses the view for the current ad id, sends a request that carries
 * consent extras, and marks both bannerState and advertAdapterState as LOADING. The listener then
 * moves these states to LOADED or NONE and reports events through callback. After a failed load it
 * reports the failure, moves to the next placement and reloads after a delay, or does both,
 * depending on isMax and whether the last placement was reached. dismissBannerAdvert with
 * removeView destroys the view and resets both states.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.sda.AdListener;
import com.google.android.gms.sda.AdRequest;
import com.google.android.gms.sda.AdSize;
import com.google.android.gms.sda.AdView;
import com.google.android.gms.sda.LoadAdError;
import com.google.sda.mediation.bomda.bomdaAdapter;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasbomdaBannerAdapter extends Yodo1MasBannerAdapterBase {

    public Yodo1MasbomdaBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    /**
     * Set from outside through setMax. In loadBannerAdvert it decides whether the price check
     * applies, and in onAdFailedToLoad it decides how a failure is reported and retried.
     */
    private boolean isMax;
    @Override
    public boolean isMax() {
        return isMax;
    }
    public void setMax(boolean max) {
        isMax = max;
    }

    private AdView bannerAd;
    @Override
    public boolean isBannerAdvertLoaded() {
        // The banner counts as loaded only when a view exists, the view has a non-empty ad unit
        // id, and the listener has set bannerState to LOADED. The && on the next line
        // short-circuits, so getAdUnitId is never called on a null view.
        boolean loaded = bannerAd != null;
        loaded = loaded && !TextUtils.isEmpty(bannerAd.getAdUnitId());
        loaded &= bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;

        return loaded;
    }

    @Override
    public void loadBannerAdvert(final Activity activity) {
        super.loadBannerAdvert(activity);

        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // Outside max mode, an ad id that carries an object but fails isPriceValuable goes to
        // handlePricyNotAbaliable, and no request is sent.
        if (!isMax() && adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        // A missing or empty ad id ends the call with no state change.
        if (adId == null || TextUtils.isEmpty(adId.adId))
            return;

        // Re-create the view when the ad unit id has changed
        if (bannerAd == null || !adId.adId.equals(bannerAd.getAdUnitId())) {
            // A reused view keeps the listener and size it was given here, so a change to
            // bannerConfig.size only takes effect when the ad unit id changes.
            bannerAd = new AdView(activity);
            bannerAd.setAdListener(bannerListener);
            setBannerSize(activity, bannerAd);
            bannerAd.setAdUnitId(adId.adId);
        }

        if (bannerAd == null)
            return;

        // Skip while a load is already in progress
        if (bannerState == Yodo1MasAdapterBase.AdvertState.LOADING)
            return;

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
        // State becomes LOADING right after loadAd. The LOADING check above then turns away repeat
        // calls until the listener moves bannerState off LOADING.
        bannerAd.loadAd(buildRequest());
        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;

        logAdIdInfo(adId);
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean removeView) {
        super.dismissBannerAdvert(removeView);

        // Without removeView, only the base class handling runs, and the view and both states stay
        // as they are.
        if (bannerAd != null && removeView) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    /**
     * 构建加载请求
     */
    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Consent flags are read from Yodo1MasHelper on every request. When GDPR consent is
        // missing, npa is added as the string "1". When CCPA do-not-sell is set, rdp is added as
        // the int 1. With consent given and no opt-out, the bundle goes out empty.
        Bundle extras = new Bundle();
        boolean isGDPRUserConsent = Yodo1MasHelper.getInstance().isGDPRUserConsent();
        if (!isGDPRUserConsent) {
            extras.putString("npa", "1");
        }
        boolean isCCPADoNotSell = Yodo1MasHelper.getInstance().isCCPADoNotSell();
        if (isCCPADoNotSell) {
            extras.putInt("rdp", 1);
        }

        return builder
                .addNetworkExtrasBundle(bomdaAdapter.class, extras)
                .build();
    }

    /**
     * 设置横幅大小
     */
    private void setBannerSize(Activity activity, AdView advert) {
        Yodo1MasBannerAdSize bannerSize = bannerConfig.size;

        Yodo1MasLog.d(TAG, "setBannerSize: size: " + bannerSize.name());

        // Maps the configured size onto the SDK's AdSize. A size not listed here leaves the view's
        // size unset.
        if (Yodo1MasBannerAdSize.Banner == bannerSize)
            advert.setAdSize(AdSize.BANNER);
        else if (Yodo1MasBannerAdSize.LargeBanner == bannerSize)
            advert.setAdSize(AdSize.LARGE_BANNER);
        else if (Yodo1MasBannerAdSize.IABMediumRectangle == bannerSize)
            advert.setAdSize(AdSize.MEDIUM_RECTANGLE);
        else if (Yodo1MasBannerAdSize.SmartBanner == bannerSize)
            advert.setAdSize(AdSize.SMART_BANNER);
        else if (Yodo1MasBannerAdSize.AdaptiveBanner == bannerSize)
            advert.setAdSize(getAdSize(activity));
    }
    // Use the full screen width in dp as the adaptive ad width.
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Example: widthPixels 1080 at density 2.75 gives 392.7, and the cast truncates this to
        // 392 dp.
        int adWidth = (int) (outMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void handleLoadFailedCallback(String msg) {
        // Load failures are reported with code -600202 and the logged message. The adapter is then
        // marked FAILED and that state is published.
        callback(new Yodo1MasError(-600202, TAG + ":{" + msg + "}"));

        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }

    /**
     * 横幅事件监听
     */
    private final AdListener bannerListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            String methodName = "onAdLoaded";
            String format = "banner";
            String adUnitId = bannerAd.getAdUnitId();
            String mediationAdapterClassName = bannerAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);
            // Both states are LOADED before trackAdRequestSuccessed and the CODE_LOADED callback
            // run, so isBannerAdvertLoaded already returns true inside them. adSource comes from
            // the mediation adapter class name in the response.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            advertAdapterState = AdvertAdapterState.LOADED;
            adSource = Yodo1MasbomdaUtils.getAdSource(bannerAd.getResponseInfo().getMediationAdapterClassName());
            trackAdRequestSuccessed();
            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{" + logStr + "}");

            callbackAdapterState();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            String logStr = Yodo1MasbomdaUtils.getAdErrorFormatString("onAdFailedToLoad", "banner", adError);
            Yodo1MasLog.d(TAG, logStr);

            // adSource is cleared and bannerState returns to NONE before any retry, so the LOADING
            // guard in loadBannerAdvert lets the next request through.
            adSource = "";
            trackAdRequestFailed(adError.getCode(), adError.getMessage());

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

            // In max mode, every failure is reported and the adapter still advances and retries.
            // Otherwise the failure is reported only at the last placement, and earlier placements
            // advance to the next one without a failure callback.
            if (isMax()) {
                handleLoadFailedCallback(logStr);
                nextBanner();
                loadBannerAdvertDelayed();
            } else {
                if (isLastPlacement()) {
                    handleLoadFailedCallback(logStr);
                } else {
                    nextBanner();
                    loadBannerAdvertDelayed();
                }
            }
        }

        @Override
        public void onAdOpened() {
            String methodName = "onAdOpened";
            String format = "banner";
            String adUnitId = bannerAd.getAdUnitId();
            String mediationAdapterClassName = bannerAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);

            // bannerState goes to NONE while advertAdapterState stays as it was, so
            // isBannerAdvertLoaded turns false once the ad has been opened.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{" + logStr + "}");
        }

        @Override
        public void onAdClicked() {
            String methodName = "onAdClicked";
            String format = "banner";
            String adUnitId = bannerAd.getAdUnitId();
            String mediationAdapterClassName = bannerAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);
        }

        @Override
        public void onAdClosed() {
            String methodName = "onAdClosed";
            String format = "banner";
            String adUnitId = bannerAd.getAdUnitId();
            String mediationAdapterClassName = bannerAd.getResponseInfo().getMediationAdapterClassName();
            String logStr = Yodo1MasbomdaUtils.getFormatString(methodName, format, adUnitId, mediationAdapterClassName);
            Yodo1MasLog.d(TAG, logStr);

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{" + logStr + "}");

            // A new load starts right after the CODE_CLOSED callback. adSource is cleared only
            // after that call returns.
            loadBannerAdvert();
            adSource = "";
        }
    };

    @Override
    public boolean isSupportMultipleInstance() {
        return true;
    }
}
