/*
 * Tracks the state of one interstitial ad unit and relays its events. Network code reports events
 * through the callback methods. Each one runs the parent handler first, then updates
 * interstitialStatus and the load flags, and then notifies the optional Callback. A load success,
 * and the first failure with code -600202, are also sent to Yodo1MasDataAnalytics. unitId supplies
 * the ids and the network name used to ask Yodo1MasHelper whether that network is initialized.
 */
package com.cyrevik.mas.interstitial;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;

public class Yodo1MasInterstitialAdapterBase extends Yodo1MasAdAdapterBase {
    public final String TAG = String.format("[%s]", getClass().getSimpleName());

    /**
     * Becomes LOADED on callbackLoad, OPENED on callbackOpen and ERROR on callbackError, and goes
     * back to NONE on callbackClose or destroy.
     */
    public AdvertStatus interstitialStatus = AdvertStatus.NONE;

    public boolean interstitialOpenAction = false;

    /**
     * Only getAdLoadDuration writes it here, so while it is still 0 the duration equals the whole
     * current epoch time.
     */
    public long adLoadStartTimeStamp;

    /**
     * Cleared when a load starts and set by callbackLoad or by the first -600202 error, so later
     * repeats of that error are neither tracked nor reported.
     */
    public boolean isLoadResponsed = false;

    public Yodo1MasInterstitialAdapterBase(AdId unitId) {
        this.unitId = unitId;
        adType = Yodo1Mas.AdType.Interstitial;
    }

    /**
     * The base only resets the flags and does not start a request or stamp the start time, so
     * overriding loads should still run it to restart the error guard.
     */
    public void loadInterstitialAdvert(Activity activity) {
        isLoadResponsed = false;
        interstitialOpenAction = false;
    }

    public void showInterstitialAdvertFromActivity(Activity activity) {
    }

    public boolean isInterstitialAdLoaded() {
        return interstitialStatus == AdvertStatus.LOADED;
    }

    public void destroy() {
        interstitialStatus = AdvertStatus.NONE;
        interstitialOpenAction = false;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackLoad(resultInfo);
        isLoadResponsed = true;
        // Set before the listener runs, so a listener that checks isInterstitialAdLoaded sees
        // true.
        interstitialStatus = AdvertStatus.LOADED;

        if (callback != null) {
            callback.onInterstitialAdvertLoad(this, resultInfo);
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Interstitial, adSource);
    }

    @Override
    public void callbackError(Yodo1MasError error, int originCode, String originMessage, Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackError(error, originCode, originMessage, resultInfo);
        // Stays empty when originCode is 0; otherwise it is the decimal text, so 3 becomes "3".
        String errorCode = "";
        if (originCode != 0) {
            errorCode = String.valueOf(originCode);
        }
        // Only this code is deduplicated: once a load response exists it returns early, skipping
        // analytics and the listener. Any other code always reaches the listener without analytics
        // and leaves isLoadResponsed unchanged.
        if (error.getCode() == -600202) {
            interstitialStatus = AdvertStatus.ERROR;
            if (isLoadResponsed) {
                return;
            }
            Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Interstitial, errorCode, originMessage);
            isLoadResponsed = true;
        } else {
            interstitialStatus = AdvertStatus.ERROR;
        }
        if (callback != null) {
            callback.onInterstitialAdvertError(this, error, resultInfo);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onInterstitialAdvertClicked(this);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        interstitialStatus = AdvertStatus.OPENED;
        if (callback != null) {
            callback.onInterstitialAdvertOpened(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // NONE here makes isInterstitialAdLoaded false, so the next show needs another successful
        // load.
        interstitialStatus = AdvertStatus.NONE;
        interstitialOpenAction = false;
        if (callback != null) {
            callback.onInterstitialAdvertClosed(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (callback != null) {
            callback.onInterstitialAdvertPayRevenue(this);
        }
    }

    /**
     * @return 毫秒数
     */
    public long getAdLoadDuration() {
        // Restarts the clock at each call, so every call measures the time since the previous one;
        // with a start of 1000 and a current time of 4500 it returns 3500, and the stamp becomes
        // 4500.
        long result = System.currentTimeMillis() - adLoadStartTimeStamp;
        adLoadStartTimeStamp = System.currentTimeMillis();
        return result;
    }

    public String getAdUnitId() {
        // This getter, getAppId and getApoKey all return null when no unitId was given.
        if (unitId != null) {
            return unitId.adId;
        }
        return null;
    }

    public String getAppId() {
        if (unitId != null) {
            return unitId.appId;
        }
        return null;
    }

    public String getApoKey() {
        if (unitId != null) {
            return unitId.appKey;
        }
        return null;
    }

    public boolean isNetworkInited() {
        // A null unitId passes a null network name. The result is true only when the helper finds
        // that network's adapter and that adapter reports isInitSDK.
        Yodo1MasAdapterBase adapter = Yodo1MasHelper.getInstance().getAdapter(unitId != null ? unitId.networkName : null);
        return adapter != null && adapter.isInitSDK();
    }

    /**
     * When this is null, events still update the state and analytics, but no listener is told.
     */
    public Callback callback;

    public Yodo1MasAdapterBase.AdId getAdId() {
        return unitId;
    }

    public interface Callback {
        void onInterstitialAdvertLoad(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo);

        void onInterstitialAdvertError(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo);

        void onInterstitialAdvertOpened(Yodo1MasInterstitialAdapterBase adapter);

        void onInterstitialAdvertClosed(Yodo1MasInterstitialAdapterBase adapter);

        void onInterstitialAdvertClicked(Yodo1MasInterstitialAdapterBase adapter);

        void onInterstitialAdvertPayRevenue(Yodo1MasInterstitialAdapterBase adapter);
    }
}
