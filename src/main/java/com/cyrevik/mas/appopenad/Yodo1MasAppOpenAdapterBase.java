/*
 * Per-unit state machine for app open ads. Subclasses load and show, then call the callback
 * methods, which set appOpenStatus, report to analytics and pass the event to the Callback set by
 * Yodo1MasAppOpenAd. The status goes from NONE to LOADED on load, to OPENED on show, back to NONE
 * on close, to ERROR on any error and to NONE on destroy. Only LOADED counts as loaded. Callback
 * may be null, and an event then stops here.
 */
package com.cyrevik.mas.appopenad;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;

/**
 * Base for one app open ad unit, like the interstitial base: it tracks the unit's status and
 * forwards SDK events to analytics and the callback.
 */
public class Yodo1MasAppOpenAdapterBase extends Yodo1MasAdAdapterBase {
    /**
     * Built from the runtime class, so each subclass logs under its own name in brackets.
     */
    public final String TAG = String.format("[%s]", getClass().getSimpleName());

    public AdvertStatus appOpenStatus = AdvertStatus.NONE;

    public long adLoadStartTimeStamp;

    /**
     * True once the current load has answered, either with success or with its first load failure;
     * later load failures are then dropped.
     */
    private boolean isLoadResponsed = false;

    /**
     * Set to null when Yodo1MasAppOpenAd rebuilds its list, which silences this unit.
     */
    public Callback callback;

    public Yodo1MasAppOpenAdapterBase(AdId unitId) {
        this.unitId = unitId;
        adType = Yodo1Mas.AdType.AppOpen;
    }

    /**
     * Subclasses call this before loading, so an earlier response does not suppress reporting for
     * the new load.
     */
    public void loadAppOpenAdvert(Activity activity) {
        isLoadResponsed = false;
    }

    public void showAppOpenAdvertFromActivity(Activity activity) {
    }

    public boolean isAppOpenAdLoaded() {
        return appOpenStatus == AdvertStatus.LOADED;
    }

    public void destroy() {
        // Only the status is reset; the callback stays set.
        appOpenStatus = AdvertStatus.NONE;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackLoad(resultInfo);
        // Marks this load as answered, so a load failure reported after it is not counted again.
        isLoadResponsed = true;
        appOpenStatus = AdvertStatus.LOADED;
        if (callback != null) {
            callback.onAppOpenAdvertLoad(this, resultInfo);
        }
        // Success is tracked after the callback has run.
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.AppOpen, adSource);
    }

    /**
     * As for interstitials, only the first -600202 after a load is tracked and passed on.
     */
    @Override
    public void callbackError(Yodo1MasError error, int originCode, String originMessage, Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackError(error, originCode, originMessage, resultInfo);
        // Set before the -600202 check, so even a dropped repeat failure leaves the unit not
        // loaded.
        appOpenStatus = AdvertStatus.ERROR;
        if (error.getCode() == -600202) {
            if (isLoadResponsed) {
                return;
            }
            // An origin code of 0 is sent as an empty string and any other as its decimal text,
            // e.g. 3 becomes "3".
            Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.AppOpen, originCode != 0 ? String.valueOf(originCode) : "", originMessage);
            isLoadResponsed = true;
        }
        // Other codes, such as -600201 show failures, are forwarded every time they occur.
        if (callback != null) {
            callback.onAppOpenAdvertError(this, error, resultInfo);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onAppOpenAdvertClicked(this);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        appOpenStatus = AdvertStatus.OPENED;
        if (callback != null) {
            callback.onAppOpenAdvertOpened(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // Back to NONE, not LOADED, so a shown ad must be loaded again before it can be shown.
        appOpenStatus = AdvertStatus.NONE;
        if (callback != null) {
            callback.onAppOpenAdvertClosed(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (callback != null) {
            callback.onAppOpenAdvertPayRevenue(this);
        }
    }

    /**
     * Milliseconds since the last stamp; the stamp restarts, as in the interstitial base.
     */
    public long getAdLoadDuration() {
        // With a stamp at 1000 ms and a call at 3500 ms it returns 2500 and stamps 3500, so a
        // second call measures from the first.
        long result = System.currentTimeMillis() - adLoadStartTimeStamp;
        adLoadStartTimeStamp = System.currentTimeMillis();
        return result;
    }

    public String getAdUnitId() {
        // Null when no AdId was given.
        return unitId != null ? unitId.adId : null;
    }

    /**
     * Subclasses call this just before a load: the load time is measured from here.
     */
    public void trackLoadTime() {
        adLoadStartTimeStamp = System.currentTimeMillis();
    }

    public interface Callback {
        void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo);

        void onAppOpenAdvertError(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo);

        void onAppOpenAdvertOpened(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertClosed(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertClicked(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertPayRevenue(Yodo1MasAppOpenAdapterBase adapter);
    }
}
