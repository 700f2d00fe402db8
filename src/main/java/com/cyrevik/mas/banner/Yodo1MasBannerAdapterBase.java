/*
 * Base class for banner ad adapters. It holds a sorted list of placement ids and steps through
 * them one at a time. It also passes load, revenue, close and error events to a banner callback
 * and to the base-class hooks. A caller sets the config and callbacks through loadBannerAdvert,
 * which finds an activity and hands it to the activity overload. A network SDK that is not
 * initialised, or a price that is too low, marks the adapter FAILED and reports to the adapter
 * callback. The selected placement index is shared state: nextBanner advances it, getBannerAdId
 * reads it, clamps it and copies the id into unitId, and a refresh dismiss resets it.
 */
package com.cyrevik.mas.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.ad.Yodo1MasAdPriceType;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.error.Yodo1MasNetworkError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Yodo1MasBannerAdapterBase extends Yodo1MasAdAdapterBase {
    /**
     * With zero delay, loadBannerAdvertDelayed still runs the load later, on a coming turn of the
     * main looper, rather than inline in the caller.
     */
    private static final long DELAYED_TIME = 0;
    /**
     * Result of one load attempt as seen by AdvertAdapterCallback; handleNetworkNotInited and
     * handlePricyNotAbaliable set FAILED before notifying.
     */
    public enum AdvertAdapterState {
        NONE,
        LOADING,
        LOADED,
        FAILED
    }

    public final String TAG = String.format("[%s]", this.getClass().getSimpleName());

    public Yodo1MasBannerConfig bannerConfig;
    public AdvertCallback bannerCallback;
    public AdvertAdapterCallback advertAdapterCallback;

    public AdvertAdapterState advertAdapterState = AdvertAdapterState.NONE;

    public final List<Yodo1MasAdapterBase.AdId> bannerAdIds = new ArrayList<>();
    /**
     * -1 means no placement is selected yet; any other value is an index into bannerAdIds.
     */
    private int currentBannerAdIdIndex = -1;
    /**
     * Holds the price of the last placement that passed isPriceValuable; it is -1 before that and
     * after a refresh dismiss.
     */
    public double curRequestPrice = -1;
    public Yodo1MasAdapterBase.AdvertState bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
    public Yodo1MasAdapterBase relateAdapter;

    public Yodo1MasBannerAdapterBase(List<Yodo1MasAdapterBase.AdId> bannerAdIds) {
        if (bannerAdIds != null)
            this.bannerAdIds.addAll(bannerAdIds);
        // Sorted by AdId's own ordering, so index 0 is the placement picked by the first
        // nextBanner and inspected by isRtbPlacement.
        Collections.sort(this.bannerAdIds);
        this.adType = Yodo1Mas.AdType.Banner;
    }

    public View getBannerView() {
        return null;
    }

    public boolean isSupportMultipleInstance() {
        return false;
    }

    public boolean isMax() {
        return false;
    }

    public String getAdUnitId() {
        Yodo1MasAdapterBase.AdId ad = getBannerAdId();
        return ad != null ? ad.adId : null;
    }

    /**
     * True only when a placement is selected and it is the final one: with three ids, only index
     * 2. An empty list never qualifies, because size minus one is -1.
     */
    public boolean isLastPlacement() {
        return currentBannerAdIdIndex != -1 && currentBannerAdIdIndex == bannerAdIds.size() - 1;
    }

    /**
     * Only the first sorted id decides: a placement with price_type "bidding" and price 0 gives
     * true, while a bidding placement with price 0.8 gives false.
     */
    public boolean isRtbPlacement() {
        if (bannerAdIds.size() > 0) {
            Yodo1MasAdapterBase.AdId adId = bannerAdIds.get(0);
            if (adId != null && adId.object instanceof Yodo1MasNetworkPlacement) {
                Yodo1MasNetworkPlacement placement = (Yodo1MasNetworkPlacement) adId.object;
                return TextUtils.equals("bidding", placement.price_type) && placement.price == 0;
            }
        }
        return false;
    }

    public boolean isNetworkInited() {
        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // getBannerAdId may move the index from -1 to 0 as a side effect; a missing id passes a
        // null network name to the lookup.
        Yodo1MasAdapterBase adapter = Yodo1MasHelper.getInstance().getAdapter(adId != null ? adId.networkName : null);
        return adapter != null && adapter.isInitSDK();
    }

    public boolean isPriceValuable(Yodo1MasAdapterBase.AdId adId) {
        double adsPrice = getPlacementPrice(adId);
        // The price must be strictly above the current show price: 1.5 against 1.2 passes and
        // stores 1.5 in curRequestPrice, while 1.2 against 1.2 fails and leaves it unchanged. A
        // null config always fails.
        boolean valuable = bannerConfig != null && adsPrice > bannerConfig.getCurrentShowPrice();
        if (valuable)
            curRequestPrice = adsPrice;
        return valuable;
    }

    public void logAdIdInfo(Yodo1MasAdapterBase.AdId adId) {
        double adsPrice = getPlacementPrice(adId);
        Yodo1MasLog.d(TAG, "method: logAdIdInfo(): cur banner placement adId:" + adId.adId + " + price: " + adsPrice);
    }

    public void handleNetworkNotInited() {
        Yodo1MasLog.d(TAG, "method: handleNetworkNotInited() : cur network sdk is not inited");
        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }

    public void handlePricyNotAbaliable() {
        Yodo1MasLog.d(TAG, "method: handlePricyNotAbaliable() : cur banner placement pricy is not avaliable");
        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }

    /**
     * Cycles through the sorted ids: with three ids the index goes -1 to 0, then 1, then 2, then
     * wraps back to 0.
     */
    public void nextBanner() {
        if (currentBannerAdIdIndex < 0)
            currentBannerAdIdIndex = 0;
        else
            currentBannerAdIdIndex = currentBannerAdIdIndex + 1;

        // With an empty list the index stays 0 and getBannerAdId then yields null.
        if (currentBannerAdIdIndex >= bannerAdIds.size())
            currentBannerAdIdIndex = 0;

        unitId = getBannerAdId();
    }

    /**
     * Clamps an out-of-range index, including -1, to 0 and records the result in unitId. Calling
     * it while nothing is selected therefore selects the first id, and a later nextBanner moves on
     * to the second.
     */
    public Yodo1MasAdapterBase.AdId getBannerAdId() {
        if (currentBannerAdIdIndex >= bannerAdIds.size() || currentBannerAdIdIndex < 0)
            currentBannerAdIdIndex = 0;

        Yodo1MasAdapterBase.AdId adId = (bannerAdIds.size() > currentBannerAdIdIndex) ? bannerAdIds.get(currentBannerAdIdIndex) : null;
        unitId = adId;
        return adId;
    }

    private double getPlacementPrice(Yodo1MasAdapterBase.AdId adId) {
        double adsPrice = 0.0;
        // Ids whose object is not a network placement count as price 0.0, so isPriceValuable
        // accepts them only if the current show price is negative.
        if (adId != null && adId.object instanceof Yodo1MasNetworkPlacement) {
            Yodo1MasNetworkPlacement placement = (Yodo1MasNetworkPlacement) adId.object;
            adsPrice = placement.price;
        }
        return adsPrice;
    }

    public abstract static class AdvertCallback {
        public void onAdvertEvent(Yodo1MasBannerAdapterBase adapter, Yodo1MasAdEvent event, Yodo1MasNetworkError error) {}
    }

    public abstract static class AdvertAdapterCallback {
        public void onLoadFinished(Yodo1MasBannerConfig bannerConfig, Yodo1MasBannerAdapterBase adapter) {
        }
    }

    public AdvertAdapterState getAdvertAdapterState() {
        return advertAdapterState;
    }

    /**
     * Stores config and callbacks before loading, because failure handlers and
     * callbackAdapterState read these fields later.
     */
    public void loadBannerAdvert(Yodo1MasBannerConfig bannerConfig, AdvertCallback bannerCallback, AdvertAdapterCallback advertAdapterCallback) {
        this.bannerConfig = bannerConfig;
        this.bannerCallback = bannerCallback;
        this.advertAdapterCallback = advertAdapterCallback;
        loadBannerAdvert();
    }

    public void setAdvertAdapterCallback(AdvertAdapterCallback advertAdapterCallback) {
        this.advertAdapterCallback = advertAdapterCallback;
    }

    public void callbackAdapterState() {
        if (advertAdapterCallback != null) {
            advertAdapterCallback.onLoadFinished(bannerConfig, this);
        }
    }

    public void loadBannerAdvert() {
        Activity activity = getCurrentActivity();
        // With no activity from either source, no load starts and neither callback fires.
        if (activity != null) {
            loadBannerAdvert(activity);
        }
    }

    public Activity getCurrentActivity() {
        // The related adapter's activity is preferred; the helper's current activity is used only
        // when that one is null or there is no related adapter.
        Activity currentActivity = relateAdapter != null ? relateAdapter.getCurrentActivity() : null;
        return currentActivity == null ? Yodo1MasHelper.getInstance().getCurrentActivity() : currentActivity;
    }

    public void loadBannerAdvertDelayed() {
        Yodo1MasLog.d(TAG, "call method: loadBannerAdvertDelayed");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::loadBannerAdvert, DELAYED_TIME);
    }

    /**
     * The base version only logs; it neither loads anything nor changes advertAdapterState.
     */
    public void loadBannerAdvert(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: loadBannerAdvert");
    }

    public boolean isBannerAdvertLoaded() {
        Yodo1MasLog.d(TAG, "call method: isBannerAdvertLoaded");
        return false;
    }

    public void dismissBannerAdvert(boolean isRefresh) {
        if (isRefresh) {
            // A refresh returns to no placement selected (the next pick is the first) and clears
            // the request price. A non-refresh dismiss keeps both.
            currentBannerAdIdIndex = -1;
            curRequestPrice = -1;
            unitId = null;
        }
    }

    private void handleLoadedTrackEvent() {
        View bannerView = getBannerView();
        // The view counts as shown only when it exists and has a parent.
        boolean isAdded = bannerView != null && bannerView.getParent() != null;
        // For non-mediation pricing, revenue and open are reported as soon as an attached view
        // loads.
        if (isAdded && getPriceType() != Yodo1MasAdPriceType.Mediation) {
            callbackPayRevenue();
            callbackOpen();
        }
    }

    private void handlePayRevTrackEvent() {
        View bannerView = getBannerView();
        boolean isAdded = bannerView != null && bannerView.getParent() != null;
        // For mediation pricing, open is reported only after the pay-revenue event, and only for
        // an attached view.
        if (isAdded && getPriceType() == Yodo1MasAdPriceType.Mediation) {
            callbackOpen();
        }
    }

    private void callback(Yodo1MasAdEvent event, Yodo1MasNetworkError advertError) {
        Yodo1MasLog.d(TAG, "call method: isCanShow, event: " + event.getCode() + ", type: " + event.getType());
        // Events of any other ad type are dropped here and never reach bannerCallback.
        if (event.getType() == Yodo1Mas.AdType.Banner) {
            if (bannerCallback != null) {
                bannerCallback.onAdvertEvent(this, event, advertError);
            }
        }
    }

    public void callback(Yodo1MasError error) {
        // Code -600202 additionally goes through callbackError. Every call also reports a display
        // error; with a null code and message, that error carries no network error.
        if (error != null && -600202 == error.getCode()) {
            callbackError(error, null, null);
        }
        callbackDisplayError(error, null, null);
    }

    public void callback(int event, String message) {
        // The banner callback hears the event first; the base-class hooks and tracking run
        // afterwards, and event codes not listed below only reach the callback.
        callback(new Yodo1MasAdEvent(event, Yodo1Mas.AdType.Banner, message), null);
        switch (event) {
            case Yodo1MasAdEvent.CODE_CLOSED:
                callbackClose();
                break;
            case Yodo1MasAdEvent.CODE_LOADED:
                callbackLoad();
                handleLoadedTrackEvent();
                break;
            case Yodo1MasAdEvent.CODE_PAY_REVENUE:
                callbackPayRevenue();
                handlePayRevTrackEvent();
                break;
        }
    }

    public void trackAdRequestSuccessed() {
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Banner, adSource);
    }

    public void trackAdRequestFailed(String code, String msg) {
        Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Banner, code, msg);
    }

    public void trackAdRequestFailed(int errorCode, String msg) {
        // Turns the int code into a string, so 404 is tracked as "404".
        trackAdRequestFailed("" + errorCode, msg);
    }

    public void callbackDisplayError(Yodo1MasError error, int errorCode, String errorMessage) {
        // The int always becomes a non-empty string (0 becomes "0"), so this path always builds a
        // network error.
        callbackDisplayError(error, "" + errorCode, errorMessage);
    }

    public void callbackDisplayError(Yodo1MasError error, String code, String msg) {
        // A network error is built unless both code and message are empty; a code alone is enough.
        Yodo1MasNetworkError advertError = (TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) ? null : new Yodo1MasNetworkError(code, msg);
        // Code -600201 additionally goes through callbackError before the open-failed event is
        // sent.
        if (error != null && error.getCode() == -600201) {
            callbackError(error, code, msg);
        }

        callback(new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.Banner, error), advertError);
    }
}
