/*
 * Base of a rewarded ad unit. Subclasses do the real load and show and report results through the
 * callback* methods. Each of those methods runs the shared base first, then updates rewardStatus,
 * then passes the event on to the Callback. The status moves from NONE to LOADED on load, to ERROR
 * on any error, to OPENED on open, and back to NONE on close or destroy. The isLoadResponsed flag
 * ties loadRewardAdvert to the load reports, so that a -600202 error arriving after a load outcome
 * is neither tracked nor passed on.
 */
package com.cyrevik.mas.reward;

import android.app.Activity;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;

/**
 * Base for one rewarded ad unit, like the interstitial base: it tracks the unit's status and
 * forwards SDK events to analytics and the callback.
 */
public class Yodo1MasRewardAdapterBase extends Yodo1MasAdAdapterBase {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name in brackets.
     */
    public final String TAG = String.format("[%s]", getClass().getSimpleName());

    /**
     * Read by isRewardAdLoaded and written by the callback* methods and destroy.
     */
    public AdvertStatus rewardStatus = AdvertStatus.NONE;

    /**
     * getAdLoadDuration measures from this stamp and then moves it to the current time.
     */
    public long adLoadStartTimeStamp;

    /**
     * Becomes true once the current load has an outcome, either from callbackLoad or from the
     * first -600202 error. loadRewardAdvert clears it again.
     */
    private boolean isLoadResponsed = false;

    /**
     * Every callback* method checks this for null, so with no callback set the events only update
     * status and analytics.
     */
    public Callback callback;

    public Yodo1MasRewardAdapterBase(AdId unitId) {
        this.unitId = unitId;
        // The type is fixed to Reward, so the shared base treats this unit as a rewarded ad.
        adType = Yodo1Mas.AdType.Reward;
    }

    /**
     * Subclasses call this before loading, so an earlier response does not suppress reporting for
     * the new load.
     */
    public void loadRewardAdvert(Activity activity) {
        isLoadResponsed = false;
    }

    /**
     * Does nothing here; a subclass that can show an ad overrides it.
     */
    public void showRewardAdvertFromActivity(Activity activity) {
    }

    public boolean isRewardAdLoaded() {
        // Only LOADED counts. After a show the status is OPENED and then NONE, so a shown ad reads
        // as not loaded until another load succeeds.
        return rewardStatus == AdvertStatus.LOADED;
    }

    public void destroy() {
        // Only the status is reset; the callback and isLoadResponsed keep their values.
        rewardStatus = AdvertStatus.NONE;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackLoad(resultInfo);
        isLoadResponsed = true;
        rewardStatus = AdvertStatus.LOADED;
        if (callback != null) {
            callback.onRewardAdvertLoad(this, resultInfo);
        }
        // Success is tracked on every load report, whatever isLoadResponsed was before.
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Reward, adSource);
    }

    /**
     * As for interstitials, only the first -600202 after a load is tracked and passed on.
     */
    @Override
    public void callbackError(Yodo1MasError error, int originCode, String originMessage, Yodo1MasAdRequestResultInfo resultInfo) {
        super.callbackError(error, originCode, originMessage, resultInfo);
        // Any error, from a load or a show, sets ERROR, so isRewardAdLoaded turns false.
        rewardStatus = AdvertStatus.ERROR;
        if (error.getCode() == -600202) {
            // A repeated -600202 returns here with the status already set to ERROR, so the
            // callback never hears of it.
            if (isLoadResponsed) {
                return;
            }
            // The code is tracked as an empty string when originCode is 0 and as its decimal text
            // otherwise, e.g. 1001 becomes "1001".
            Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Reward, originCode != 0 ? String.valueOf(originCode) : "", originMessage);
            isLoadResponsed = true;
        }
        // Errors with any code other than -600202 are always passed on, however many arrive.
        if (callback != null) {
            callback.onRewardAdvertError(this, error, resultInfo);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onRewardAdvertClicked(this);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        // OPENED is not LOADED, so the ad stops counting as loaded once it is on screen.
        rewardStatus = AdvertStatus.OPENED;
        if (callback != null) {
            callback.onRewardAdvertOpened(this);
        }
    }

    @Override
    public void callbackEarned() {
        super.callbackEarned();
        if (callback != null) {
            callback.onRewardAdvertEarned(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // A close returns the status to NONE, not LOADED, so the next show needs a new load.
        rewardStatus = AdvertStatus.NONE;
        if (callback != null) {
            callback.onRewardAdvertClosed(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (callback != null) {
            callback.onRewardAdPayRevenue(this);
        }
    }

    /**
     * Milliseconds since the last stamp; the stamp restarts, as in the interstitial base.
     */
    public long getAdLoadDuration() {
        // The clock is read twice, so the new stamp can be a few ms later than the end used here.
        // Example: stamp 1000 and now 4500 return 3500 and move the stamp to about 4500.
        long result = System.currentTimeMillis() - adLoadStartTimeStamp;
        adLoadStartTimeStamp = System.currentTimeMillis();
        return result;
    }

    public String getAdUnitId() {
        // Returns null when the unit has no id.
        return unitId != null ? unitId.adId : null;
    }

    public Yodo1MasAdapterBase.AdId getAdId() {
        return unitId;
    }

    /**
     * Has one method for each callback* event. Click and revenue are passed on without changing
     * the status.
     */
    public interface Callback {
        void onRewardAdvertLoad(Yodo1MasRewardAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo);

        void onRewardAdvertError(Yodo1MasRewardAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo);

        void onRewardAdvertOpened(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertEarned(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertClosed(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertClicked(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdPayRevenue(Yodo1MasRewardAdapterBase adapter);
    }
}
