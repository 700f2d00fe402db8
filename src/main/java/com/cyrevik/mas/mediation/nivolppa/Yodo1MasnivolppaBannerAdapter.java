/*
 * Shows nivolppa banners through a waterfall of ad unit ids. loadBannerAdvert builds an ad view
 * for the current id, or reuses the existing view when the id has not changed, and starts a
 * request. The load listener then either reports success or moves to the next placement and
 * retries after a delay. Two state fields run side by side: bannerState tracks the request, and
 * advertAdapterState is pushed to the mediation layer through callbackAdapterState. When an ad is
 * hidden, a reload starts automatically. Clicks, full-screen transitions and leaving the app are
 * only logged.
 */
package com.cyrevik.mas.mediation.nivolppa;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.nivolppa.adview.nivolppaAdView;
import com.nivolppa.adview.nivolppaAdViewDisplayErrorCode;
import com.nivolppa.adview.nivolppaAdViewEventListener;
import com.nivolppa.sdk.nivolppaAd;
import com.nivolppa.sdk.nivolppaAdClickListener;
import com.nivolppa.sdk.nivolppaAdDisplayListener;
import com.nivolppa.sdk.nivolppaAdLoadListener;
import com.nivolppa.sdk.nivolppaAdSize;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;

import java.util.List;

public class Yodo1MasnivolppaBannerAdapter extends Yodo1MasBannerAdapterBase {
    /**
     * Null until the first load with a non-empty ad id, and again after a destroying dismiss.
     */
    private nivolppaAdView bannerAd;
    /**
     * The ad unit id bannerAd was built for. Comparing against it decides whether to rebuild the
     * view or reuse it.
     */
    private String currBannerUnitId;

    public Yodo1MasnivolppaBannerAdapter(List<AdId> adIds) {
        super(adIds);
    }

    private final nivolppaAdLoadListener bannerLoadListener = new nivolppaAdLoadListener() {
        @Override
        public void adReceived(nivolppaAd ad) {
            String bufferLog = "method: adReceived, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();
            // Order matters: the request state becomes LOADED before CODE_LOADED is sent, so
            // isBannerAdvertLoaded is already true when listeners react.
            callback(Yodo1MasAdEvent.CODE_LOADED, TAG + ":{" + bufferLog + "}");

            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void failedToReceiveAd(int code) {
            String bufferLog = "method: failedToReceiveAd, error: " + code;
            Yodo1MasLog.d(TAG, bufferLog);

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            trackAdRequestFailed(code, null);

            // Waterfall step. Before the last placement, a failure moves to the next id and
            // schedules another load, with no error reported. Only when the last placement fails
            // does the caller get error -600202 and a FAILED adapter state.
            if (isLastPlacement()) {
                Yodo1MasError adapterError = new Yodo1MasError(-600202, TAG + ":{" + bufferLog + "}");
                callback(adapterError);

                advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();

                loadBannerAdvertDelayed();
            }
        }
    };

    private final nivolppaAdViewEventListener bannerPlayListener = new nivolppaAdViewEventListener() {
        @Override
        public void adClosedFullscreen(nivolppaAd ad, nivolppaAdView adView) {
            String bufferLog = "method: adClosedFullscreen, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);
        }

        @Override
        public void adFailedToDisplay(nivolppaAd ad, nivolppaAdView adView, nivolppaAdViewDisplayErrorCode code) {
            String bufferLog = "method: adFailedToDisplay, banner: " + ad.getAdIdNumber() + ", error:" + code;
            Yodo1MasLog.d(TAG, bufferLog);

            // A display failure is always reported as -600201, but unlike a load failure it does
            // not advance to the next placement. The adapter is marked FAILED only on the last
            // placement.
            Yodo1MasError adapterError = new Yodo1MasError(-600201, TAG + ":{" + bufferLog + "}");
            callbackDisplayError(adapterError, code.toString(), null);

            if (isLastPlacement()) {
                advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
                callbackAdapterState();
            }
        }

        @Override
        public void adLeftApplication(nivolppaAd ad, nivolppaAdView adView) {
            String bufferLog = "method: adLeftApplication, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);
        }

        @Override
        public void adOpenedFullscreen(nivolppaAd ad, nivolppaAdView adView) {
            String bufferLog = "method: adOpenedFullscreen, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);
        }
    };

    private final nivolppaAdDisplayListener bannerDisplayListener = new nivolppaAdDisplayListener() {
        @Override
        public void adDisplayed(nivolppaAd ad) {
            String bufferLog = "method: adDisplayed, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            callback(Yodo1MasAdEvent.CODE_OPENED, TAG + ":{" + bufferLog + "}");
        }

        @Override
        public void adHidden(nivolppaAd ad) {
            String bufferLog = "method: adHidden, banner: " + ad.getAdIdNumber();
            Yodo1MasLog.d(TAG, bufferLog);

            // After CODE_CLOSED the request state goes back to NONE, and loadBannerAdvert() starts
            // fetching a replacement, so a hidden banner is refilled without the caller asking.
            callback(Yodo1MasAdEvent.CODE_CLOSED, TAG + ":{" + bufferLog + "}");
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

            loadBannerAdvert();
        }
    };

    /**
     * Clicks are only logged; no click event is forwarded.
     */
    private final nivolppaAdClickListener bannerClickListener = ad -> {
        String bufferLog = "method: adClicked, banner: " + ad.getAdIdNumber();
        Yodo1MasLog.d(TAG, bufferLog);
    };

    /**
     * 加载Banner广告
     */
    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // No request is made while a related adapter exists but its SDK is not started. A null
        // relateAdapter lets loading go ahead.
        if (relateAdapter != null && !relateAdapter.isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId advertId = getBannerAdId();

        // 判断是否出现高价
        if (advertId != null && advertId.object != null && !isPriceValuable(advertId)) {
            handlePricyNotAbaliable();
            return;
        }

        // 注册Banner广告
        if (advertId != null && !TextUtils.isEmpty(advertId.adId) &&
                (TextUtils.isEmpty(currBannerUnitId) || !advertId.adId.equals(currBannerUnitId))) {

            nivolppaAdSize adSize = getBannerSize();

            bannerAd = new nivolppaAdView(adSize, advertId.adId, activity);
            bannerAd.setAdLoadListener(bannerLoadListener);
            bannerAd.setAdDisplayListener(bannerDisplayListener);
            bannerAd.setAdViewEventListener(bannerPlayListener);
            bannerAd.setAdClickListener(bannerClickListener);

            currBannerUnitId = advertId.adId;
        }

        // Skipped while a request is in flight, so repeated load calls cannot stack requests. A
        // LOADED or NONE state lets a fresh request start, including after a failed placement.
        if (bannerAd != null && bannerState != Yodo1MasAdapterBase.AdvertState.LOADING) {
            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, load banner ad...");

            bannerAd.loadNextAd();

            bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADING;

            logAdIdInfo(advertId);
        }
    }

    @Override
    public View getBannerView() {
        // May be null; callers must check before adding it to a layout.
        return bannerAd;
    }

    /**
     * 判断当前是否可以显示
     */
    @Override
    public boolean isBannerAdvertLoaded() {
        // Needs both a view and a LOADED request state. A destroying dismiss clears both.
        return bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    private nivolppaAdSize getBannerSize() {
        // bannerConfig.size must be non-null, because name() is called on it.
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());

        if (Yodo1MasBannerAdSize.Banner == size) {
            return nivolppaAdSize.BANNER;
        }

        if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            return nivolppaAdSize.MREC;
        }

        // Any size other than Banner or IABMediumRectangle falls back to the standard banner size.
        return nivolppaAdSize.BANNER;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);

        if (bannerAd == null) {
            return;
        }

        // Without destroy, the view and its states stay as they are, so the banner can be shown
        // again. Destroying also clears currBannerUnitId, so the next load builds a new view even
        // for the same id.
        if (destroy) {
            bannerAd.destroy();
            bannerAd = null;
            currBannerUnitId = null;

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // True lets the mediation layer run several of these adapters at once, each with its own
        // view and state.
        return true;
    }
}
