/*
 * Adapts IronSource demand-only rewarded video, using the ad unit id as the placement id. Load and
 * show both register this adapter in the static map under its id before calling IronSource. The
 * listener looks up the id from each event and forwards it to that adapter: load success or
 * failure with a request-result record and the measured duration, then open, close, show failure,
 * click and reward. destroy removes the adapter's map entries, so later events for its ids are
 * dropped. A load needs a non-empty ad unit id and no load already pending.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase.AdvertStatus;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Demand-only reward adapter. Callbacks carry only a placement id, so a static map routes them
 * to the adapter that loaded or showed that id.
 */
public class Yodo1MasIronSourceRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Shared by all instances, one adapter per placement id. A later load or show with the same id
     * replaces the earlier adapter, and destroy removes this instance's entries.
     */
    private static final Map<String, Yodo1MasIronSourceRewardAdapter> map = new HashMap<>();

    /**
     * Events for an id that has no map entry are logged and otherwise ignored.
     */
    private final ISDemandOnlyRewardedVideoListener rewardListener = new ISDemandOnlyRewardedVideoListener() {

        @Override
        public void onRewardedVideoAdLoadSuccess(String rewardedVideoPlacementId) {

            String message = "method: onRewardedVideoAdLoadSuccess, placementId: " + rewardedVideoPlacementId;

            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                // The success record holds the Reward type, the adapter's advertCode, the
                // placement id, true and the elapsed load time, with the error fields left null.
                Yodo1MasAdRequestResultInfo result = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, adapter.advertCode, rewardedVideoPlacementId, true, adapter.getAdLoadDuration(), null, null);
                adapter.callbackLoad(result);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String rewardedVideoPlacementId, IronSourceError adError) {

            String message = "method: onRewardedVideoAdLoadFailed, placementId: " + rewardedVideoPlacementId + ", error: " + adError.toString();

            Yodo1MasLog.d(TAG, message);

            // -600202 marks a load failure; show failures use -600201.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                // The failure record carries the SDK error code as a string, so an int code of 42
                // becomes "42", next to the SDK message.
                Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, adapter.advertCode, rewardedVideoPlacementId, false, adapter.getAdLoadDuration(), "" + adError.getErrorCode(), adError.getErrorMessage());
                adapter.callbackError(error, adError.getErrorCode(), adError.getErrorMessage(), resultInfo);
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String rewardedVideoPlacementId) {

            String message = "method: onRewardedVideoAdOpened, placementId: " + rewardedVideoPlacementId;

            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                adapter.callbackOpen();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String rewardedVideoPlacementId) {

            String message = "method: onRewardedVideoAdClosed, placementId: " + rewardedVideoPlacementId;

            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                adapter.callbackClose();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String rewardedVideoPlacementId, IronSourceError adError) {

            String message = "method: onRewardedVideoAdShowFailed, placementId: " + rewardedVideoPlacementId + ", error: " + adError.toString();

            Yodo1MasLog.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                // Show failures pass no request-result record.
                adapter.callbackError(error, adError.getErrorCode(), adError.getErrorMessage(), null);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String rewardedVideoPlacementId) {

            String message = "method: onRewardedVideoAdClicked, placementId: " + rewardedVideoPlacementId;

            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                adapter.callbackClick();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String rewardedVideoPlacementId) {

            String message = "method: onRewardedVideoAdRewarded, placementId: " + rewardedVideoPlacementId;

            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter adapter = getInstanceByPlacementId(rewardedVideoPlacementId);
            if (null != adapter) {
                // Earned is reported as soon as IronSource signals the reward, independent of the
                // close event.
                adapter.callbackEarned();
            }
        }
    };

    public Yodo1MasIronSourceRewardAdapter(Yodo1MasAdapterBase.AdId adId) {

        super(adId);

        // Registered through a static setter on every construction; each listener routes events
        // through the shared map.
        IronSource.setISDemandOnlyRewardedVideoListener(rewardListener);
    }

    @Override
    public boolean isRewardAdLoaded() {
        String rewardId = getAdUnitId();
        // An empty id counts as not loaded, without asking IronSource.
        return !TextUtils.isEmpty(rewardId) && IronSource.isISDemandOnlyRewardedVideoAvailable(rewardId);
    }

    @Override
    public void loadRewardAdvert(Activity activity) {

        super.loadRewardAdvert(activity);

        String rewardId = getAdUnitId();
        // Without an id nothing is requested, and rewardStatus stays as the base left it.
        if (TextUtils.isEmpty(rewardId))
            return;

        // A repeat load while one is pending is dropped.
        if (rewardStatus == AdvertStatus.LOADING)
            return;


        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        rewardStatus = AdvertStatus.LOADING;

        adLoadStartTimeStamp = System.currentTimeMillis();

        // callbacks arrive per placement id, so remember which adapter requested it
        map.put(rewardId, this);
        // The map entry is made before the request, so even an early callback finds this adapter.
        IronSource.loadISDemandOnlyRewardedVideo(activity, rewardId);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {

        super.showRewardAdvertFromActivity(activity);

        if (isRewardAdLoaded()) {

            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");

            // Registering again at show time routes this show's events here, even if another
            // adapter with the same id loaded most recently.
            map.put(getAdUnitId(), this);
            IronSource.showISDemandOnlyRewardedVideo(getAdUnitId());
        }
    }

    private Yodo1MasIronSourceRewardAdapter getInstanceByPlacementId(String placementId) {
        // Returns null for an unknown id, and every listener method checks for null before
        // forwarding.
        if (null != map && map.containsKey(placementId)) {
            return map.get(placementId);
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Removing through the iterator lets the map change during the loop without a
        // ConcurrentModificationException. Every entry whose value is this adapter goes, so
        // {a→this, b→other} becomes {b→other}.
        Iterator<Map.Entry<String, Yodo1MasIronSourceRewardAdapter>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Yodo1MasIronSourceRewardAdapter> entry = iterator.next();
            Yodo1MasIronSourceRewardAdapter value = entry.getValue();
            if (this.equals(value)) {
                iterator.remove();
            }
        }
    }
}
