/*
 * Base for one network's rewarded-interstitial adapter: it keeps a sorted list of unit ids, tracks
 * the ad status and turns network events into status changes, analytics calls and Callback calls.
 * On a load failure with unit ids left it moves to the next id and loads again, and it passes the
 * error up only after the last id. getAdId and getAdUnitId select the current id, and compareTo
 * orders adapters by their first id.
 */
package com.cyrevik.mas.rewardedinterstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Yodo1MasRewardedInterstitialAdapterBase extends Yodo1MasAdAdapterBase implements Comparable<Yodo1MasRewardedInterstitialAdapterBase> {
    public final String TAG = String.format("[%s]", getClass().getSimpleName());
    /**
     * Set by the coordinator before loading; each event checks it for null, so events without a
     * callback only change status and analytics.
     */
    public Callback callback;
    /**
     * Sorted ascending by AdId's own ordering; the current index walks through it on failover.
     */
    private final List<Yodo1MasAdapterBase.AdId> unitIds = new ArrayList<>();
    /**
     * Moves NONE to LOADED to OPENED and back to NONE on close; failures set ERROR, and a failover
     * to another id sets NONE.
     */
    public Yodo1MasAdapterBase.AdvertStatus rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    /**
     * Kept from the last load so callbackError can reload with the next unit id.
     */
    private Activity activity;
    private int currentUnitIdIndex = 0;

    /**
     * A null or empty list leaves no unit ids, and getAdId then returns null.
     */
    public Yodo1MasRewardedInterstitialAdapterBase(List<Yodo1MasAdapterBase.AdId> adIds) {
        if (adIds != null && !adIds.isEmpty()) {
            unitIds.addAll(adIds);
        }
        if (!unitIds.isEmpty()) {
            Collections.sort(unitIds);
        }
        adType = Yodo1Mas.AdType.RewardedInterstitial;
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onRewardedInterstitialAdvertClicked(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // Status is cleared before the callback, so isLoaded is already false when the
        // coordinator's close handling runs.
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        if (callback != null) {
            callback.onRewardedInterstitialAdvertClosed(this);
        }
    }

    @Override
    public void callbackEarned() {
        super.callbackEarned();
        if (callback != null) {
            callback.onRewardedInterstitialAdvertEarned(this);
        }
    }

    @Override
    public void callbackError(Yodo1MasError error, int originCode, String originMessage) {
        super.callbackError(error, originCode, originMessage);

        // An originCode of 0 is reported as an empty string.
        String errorCode = originCode != 0 ? String.valueOf(originCode) : "";
        // Failover applies only to this code: with ids A, B, C a failure on A loads B, and only a
        // failure on C, or having no ids, reports ERROR upward.
        if (error.getCode() == -600202) {
            if (unitIds.isEmpty() || currentUnitIdIndex == unitIds.size() - 1) {
                rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
                if (callback != null) {
                    callback.onRewardedInterstitialAdvertError(this, error);
                }
            } else {
                rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
                loadNextRewardedInterstitial(activity);
            }
            // Every failed request is tracked, including those followed by a retry on the next id.
            Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.RewardedInterstitial, errorCode, originMessage);
        } else {
            // Any other error code is reported at once, without trying the other unit ids.
            rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
            if (callback != null) {
                callback.onRewardedInterstitialAdvertError(this, error);
            }
        }
    }

    @Override
    public void callbackLoad() {
        super.callbackLoad();
        // Status is set before the callback, so a showAd started from the callback by autoShow
        // finds this adapter loaded.
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        if (callback != null) {
            callback.onRewardedInterstitialAdvertLoad(this);
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.RewardedInterstitial, adSource);
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.OPENED;
        if (callback != null) {
            callback.onRewardedInterstitialAdvertOpened(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (callback != null) {
            callback.onRewardedInterstitialAdPayRevenue(this);
        }
    }

    /**
     * Resets the index so the next load starts again from the first unit id.
     */
    public void destroy() {
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        currentUnitIdIndex = 0;
        activity = null;
    }

    /**
     * With changeIndex the index advances and wraps: with 3 ids index 2 goes back to 0. It also
     * sets the inherited unitId field, or null when there are no ids.
     */
    public Yodo1MasAdapterBase.AdId getAdId(boolean changeIndex) {
        if (changeIndex) {
            if (currentUnitIdIndex < unitIds.size() - 1) {
                currentUnitIdIndex++;
            } else {
                currentUnitIdIndex = 0;
            }
        }
        if (!unitIds.isEmpty() && currentUnitIdIndex < unitIds.size()) {
            unitId = unitIds.get(currentUnitIdIndex);
        } else {
            unitId = null;
        }
        return unitId;
    }

    public String getAdUnitId(boolean changeIndex) {
        Yodo1MasAdapterBase.AdId adId = getAdId(changeIndex);
        return adId != null ? adId.adId : null;
    }

    public boolean isRewardedInterstitialAdLoaded() {
        return rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADED;
    }

    /**
     * Compares the id before and after advancing; with a single id the wrap yields the same id, so
     * it returns without loading, while a null id still goes on to load.
     */
    public void loadNextRewardedInterstitial(Activity activity) {
        String lastUnitId = getAdUnitId(false);
        String unitId = getAdUnitId(true);
        if (!TextUtils.isEmpty(unitId) && unitId.equals(lastUnitId)) {
            return;
        }
        loadRewardedInterstitialAdvert(activity);
    }

    /**
     * The base only records the activity for later failover reloads and sends no request itself.
     */
    public void loadRewardedInterstitialAdvert(Activity activity) {
        this.activity = activity;
    }

    /**
     * The base implementation shows nothing.
     */
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {

    }

    /**
     * A null other or one without unit ids sorts after this one; otherwise the first unit ids
     * decide the order.
     */
    @Override
    public int compareTo(Yodo1MasRewardedInterstitialAdapterBase other) {
        if (other == null || other.unitIds.isEmpty()) {
            return -1;
        }
        if (unitIds.isEmpty()) {
            return 1;
        }
        return unitIds.get(0).compareTo(other.unitIds.get(0));
    }

    /**
     * Implemented by the coordinator; each method passes the adapter that raised the event.
     */
    public interface Callback {
        void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAdapterBase adapterBase);

        void onRewardedInterstitialAdvertClicked(Yodo1MasRewardedInterstitialAdapterBase adapterBase);

        void onRewardedInterstitialAdvertClosed(Yodo1MasRewardedInterstitialAdapterBase adapterBase);

        void onRewardedInterstitialAdvertEarned(Yodo1MasRewardedInterstitialAdapterBase adapterBase);

        void onRewardedInterstitialAdvertError(Yodo1MasRewardedInterstitialAdapterBase adapterBase, Yodo1MasError masError);

        void onRewardedInterstitialAdvertLoad(Yodo1MasRewardedInterstitialAdapterBase adapterBase);

        void onRewardedInterstitialAdvertOpened(Yodo1MasRewardedInterstitialAdapterBase adapterBase);
    }
}
