/*
 * Shows IronSource LevelPlay banners for a list of placement ids held by the base class.
 * loadBannerAdvert builds or reuses one IronSourceBannerLayout for the current placement and
 * starts a load. bannerListener then updates bannerState and advertAdapterState and reports to the
 * base class. A failed load either reports the error, when it was the last placement, or moves to
 * the next placement and reloads after a delay, so loads walk the list in order. getBannerView
 * returns that same layout, and dismissBannerAdvert with destroy set tears it down.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ecruosnori.mediationsdk.ISBannerSize;
import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.IronSourceBannerLayout;
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.ecruosnori.mediationsdk.sdk.LevelPlayBannerListener;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasIronSourceBannerAdapter extends Yodo1MasBannerAdapterBase {
    /**
     * The one layout, bound to a single placement name. loadBannerAdvert replaces it when the
     * placement changes, and only a destroying dismiss sets it to null.
     */
    private IronSourceBannerLayout bannerAd;

    private final LevelPlayBannerListener bannerListener = new LevelPlayBannerListener() {
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded");

            // The state becomes LOADED before the callbacks, so isBannerAdvertLoaded already
            // returns true when listeners react to CODE_LOADED.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;

            // 统计广告加载成功
            trackAdRequestSuccessed();

            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{" + "method: onAdLoaded" + "}");

            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            String message = "method: onAdLoadFailed, errorCode: " + ironSourceError.getErrorCode() + " errorMessage: " + ironSourceError.getErrorMessage();
            Yodo1MasLog.d(TAG, message);

            // 统计广告加载失败
            trackAdRequestFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            // Failures walk the placement list. With ids A and B, a failure on A moves to B and
            // reloads after a delay. A failure on B, the last one, reports -600202 and marks the
            // adapter FAILED.
            if (isLastPlacement()) {
                // 回调广告加载失败
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
                callback(error);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                // 加载下一个
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            Yodo1MasLog.d(TAG, "method: onAdClicked");
        }

        @Override
        public void onAdLeftApplication(AdInfo adInfo) {
            Yodo1MasLog.d(TAG, "method: onBannerAdLeftApplication");
        }

        @Override
        public void onAdScreenPresented(AdInfo adInfo) {
            Yodo1MasLog.d(TAG, "method: onAdScreenPresented");
            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{" + "method: onAdScreenPresented" + "}");
        }

        @Override
        public void onAdScreenDismissed(AdInfo adInfo) {
            Yodo1MasLog.d(TAG, "method: onAdScreenDismissed");
            // Resetting to NONE lets the following loadBannerAdvert pass its LOADING guard and
            // request a fresh banner.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{" + "method: onAdScreenDismissed" + "}");
            loadBannerAdvert();
        }
    };

    public Yodo1MasIronSourceBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIDs) {
        super(adIDs);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();

        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // True only when a layout exists, the current placement id is non-empty and the last load
        // finished. A banner that is LOADING or reset to NONE counts as not loaded.
        return bannerAd != null && adId != null && !TextUtils.isEmpty(adId.adId) && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // Nothing loads until the related network adapter reports its SDK as initialized.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        if (adId != null && !TextUtils.isEmpty(adId.adId)) {
            // A new layout is built only when none exists or the placement changed, for example
            // after nextBanner moves from A to B. The old layout is destroyed first, so only one
            // stays alive.
            if (bannerAd == null || !adId.adId.equals(bannerAd.getPlacementName())) {
                if (bannerAd != null) {
                    IronSource.destroyBanner(bannerAd);
                }
                // 设置banner尺寸
                ISBannerSize bannerSize = getBannerSize();
                bannerAd = new IronSourceBannerLayout(activity, bannerSize);

                // 设置监听器
                bannerAd.setLevelPlayBannerListener(bannerListener);
                // 设置adUnitId
                bannerAd.setPlacementName(adId.adId);
            }
        }

        // 加载广告
        if (bannerAd != null && bannerState != Yodo1MasAdapterBase.AdvertState.LOADING) {
            // The LOADING guard drops repeated calls while a request is in flight. With an empty
            // id, an existing layout is still reloaded under its old placement.
            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            IronSource.loadBanner(bannerAd);
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
            advertAdapterState = AdvertAdapterState.LOADING;
            logAdIdInfo(adId);
        }
    }

    private ISBannerSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return ISBannerSize.BANNER;
        } else {
            return ISBannerSize.BANNER;
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);

        // Without destroy, the layout and its states are kept, so getBannerView keeps returning
        // the same view. With destroy, the states reset to NONE and the next load builds a new
        // layout.
        if (bannerAd != null) {
            if (destroy) {
                IronSource.destroyBanner(bannerAd);
                bannerAd = null;
                bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
                advertAdapterState = AdvertAdapterState.NONE;
            }
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // Returns false; this adapter keeps its placements in a single layout field.
        return false;
    }
}
