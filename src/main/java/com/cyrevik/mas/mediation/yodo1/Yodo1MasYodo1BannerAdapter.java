/*
 * Manages one in-house banner view across a list of placements, forwarding its events as banner
 * events and adapter-state updates. loadBannerAdvert waits for the related adapter's init and for
 * banner configuration, then marks both bannerState and advertAdapterState LOADING. On load
 * failure the listener checks the placement. At the last placement it reports the error and FAILED
 * state; otherwise it moves to the next placement and reloads after a delay. A close event
 * triggers an immediate reload. dismissBannerAdvert with destroy drops the view and resets both
 * states.
 */
package com.cyrevik.mas.mediation.yodo1;

import android.app.Activity;
import android.view.View;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.yodo1.kit.Yodo1BannerAdView;

import java.util.List;

public class Yodo1MasYodo1BannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Null until the first load and again after a destroying dismiss; getBannerView returns it as
     * is, so callers can receive null.
     */
    private Yodo1BannerAdView bannerAdView;

    public Yodo1MasYodo1BannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    /**
     * Define the ad callbacks
     */
    private final Yodo1BannerAdView.OnYodo1AdsCallBack bannerListener = new Yodo1BannerAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdClickListener() {
            //  banner被点击
            Yodo1MasLog.d(TAG, "method: onAdClick, banner: ");
        }

        @Override
        public void setOnAdCloseListener() {
            //  banner将要关闭
            Yodo1MasLog.d(TAG, "method: onAdClose, banner: ");
            // The CLOSED event is sent first, and the reload through the base class's no-argument
            // loadBannerAdvert runs right after it.
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{method: onAdClose, banner: }");
            //自动刷新
            loadBannerAdvert();
        }

        @Override
        public void setOnAdShowSuccessListener() {
            //  banner显示成功
            Yodo1MasLog.d(TAG, "method: onAdShowSuccess, banner: ");
            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{method: onAdShowSuccess, banner: }");
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            //  banner加载成功
            Yodo1MasLog.d(TAG, "method: onAdLoadSuccess, banner: ");
            // Both the per-ad state and the adapter state move to LOADED, but only the adapter
            // state is pushed through callbackAdapterState.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();
            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{method: onAdLoadSuccess, banner: }");
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void setOnAdLoadFailedListener() {
            //  banner加载失败
            Yodo1MasLog.d(TAG, "method: onAdLoadFailed, banner: ");

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            trackAdRequestFailed(-600202,null);
            // Only the last placement surfaces the error to callers. Earlier failures fall through
            // to the next placement, so one error is reported for each exhausted list.
            if (isLastPlacement()) {
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, banner: }");
                callback(error);
                advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }
    };

    /*****************Yodo1 Advert Code********************************/

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // Loaded means the view exists and itself reports that it has loaded.
        return null != bannerAdView && bannerAdView.adLoaded();
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // Loading waits until the related network adapter is initialized; when there is no related
        // adapter, this check is skipped.
        if (null != relateAdapter && !relateAdapter.isInitSDK()) {
            return;
        }

        boolean isConfigured = Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Banner);
        if (!isConfigured) {
            return;
        }

        // The first load happens when the view is created; later calls reload it
        if (null == bannerAdView) {
            bannerAdView = new Yodo1BannerAdView(activity);
            bannerAdView.setOnYodo1AdsCallback(bannerListener);
        } else {
            bannerAdView.loadAds();
        }

        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
        advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADING;
        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
    }

    @Override
    public View getBannerView() {
        return bannerAdView;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        if (null != bannerAdView) {
            // Without destroy, the view and both states stay as they are, so the banner remains
            // loaded; in either case CLOSED is sent.
            if (destroy) {
                bannerAdView = null;
                bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
                advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
            }
            Yodo1MasLog.d(TAG, "method: dismiss, banner");
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{method: dismiss, banner}");
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return true;
    }
}
