/*
 * Loads and shows interstitials through the IronSource demand-only API, one ad unit id per
 * adapter. Before each load or show call to the SDK, the adapter records itself in the static map
 * under its id. When the SDK later reports an instance id, the listener looks up that adapter and
 * forwards the event to the base-class callbacks. destroy drops this adapter's entries, so events
 * that arrive after it are ignored.
 */
package com.cyrevik.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ecruosnori.mediationsdk.IronSource;
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ecruosnori.mediationsdk.logger.IronSourceError;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Interstitial adapter on the demand-only API. The SDK listener reports events by instance id, so
 * a static map routes them back to the adapter that loaded or showed that id.
 */
public class Yodo1MasIronSourceInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Keyed by ad unit id. A later load or show of the same id by another adapter replaces the
     * earlier entry.
     */
    private final static Map<String, Yodo1MasIronSourceInterstitialAdapter> map = new HashMap<>();

    private final ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            String message = "method: onInterstitialAdReady, placementId: " + instanceId;
            Yodo1MasLog.d(TAG, message);

            // 回调广告加载成功
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            // The result marks success and carries the load duration measured from
            // adLoadStartTimeStamp, set in loadInterstitialAdvert. It has no error code or
            // message.
            if (adapter != null) {
                Yodo1MasAdRequestResultInfo mediationAdRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, adapter.advertCode, instanceId, true, adapter.getAdLoadDuration(), null, null);
                adapter.callbackLoad(mediationAdRequestResult);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            String message = "method: onInterstitialAdLoadFailed, placementId: " + instanceId + ", error: " + error.toString();
            Yodo1MasLog.d(TAG, message);
            // 回调广告加载失败
            Yodo1MasError loadError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            if (adapter != null) {
                Yodo1MasAdRequestResultInfo mediationAdRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, adapter.advertCode, instanceId, false, adapter.getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMessage());
                adapter.callbackError(loadError, error.getErrorCode(), error.getErrorMessage(), mediationAdRequestResult);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            String message = "method: onInterstitialAdOpened, placementId: " + instanceId;
            Yodo1MasLog.d(TAG, message);

            // 回调广告打开
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            if (adapter != null) {
                adapter.callbackOpen();
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            String message = "method: onInterstitialAdClosed, placementId: " + instanceId;
            Yodo1MasLog.d(TAG, message);

            // 回调广告关闭
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            if (adapter != null) {
                adapter.callbackClose();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            String message = "method: onInterstitialAdShowFailed, placementId: " + instanceId + ", error: " + error.toString();
            Yodo1MasLog.d(TAG, message);

            // 回调广告展示失败
            Yodo1MasError showError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            if (adapter != null) {
                adapter.callbackError(showError, error.getErrorCode(), error.getErrorMessage(), null);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            String message = "method: onInterstitialAdClicked, placementId: " + instanceId;
            Yodo1MasLog.d(TAG, message);

            // 回调广告点击
            Yodo1MasIronSourceInterstitialAdapter adapter = getInstanceByPlacementId(instanceId);
            if (adapter != null) {
                adapter.callbackClick();
            }
        }
    };

    public Yodo1MasIronSourceInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);

        // Each new adapter installs its own listener globally, replacing the one set by any
        // earlier instance; each listener routes events through the shared map.
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        String adId = getAdUnitId();
        if (!TextUtils.isEmpty(adId)) {
            // Readiness is asked of the SDK for this ad unit id rather than read from
            // interstitialStatus. An empty or null id yields false without calling the SDK.
            return IronSource.isISDemandOnlyInterstitialReady(adId);
        }

        return false;
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adId = getAdUnitId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        // A second load while one is in flight is ignored. The status and start time are set
        // before the SDK call so the duration covers the whole request.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        // 加载广告
        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, load interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The entry is stored before the SDK call, so a ready or failed event for this id finds
        // this adapter.
        map.put(adId, this);
        IronSource.loadISDemandOnlyInterstitial(activity, adId);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            // Re-registering before the show sends open, click, close and show-failure events to
            // the showing adapter, even if another adapter last loaded the same id.
            map.put(getAdUnitId(), this);
            IronSource.showISDemandOnlyInterstitial(getAdUnitId());
        }
    }

    private Yodo1MasIronSourceInterstitialAdapter getInstanceByPlacementId(String adUnitId) {
        // Returns null for an id that was never loaded or shown, or was removed on destroy. The
        // listener then drops the event.
        if (null != map && map.containsKey(adUnitId)) {
            return map.get(adUnitId);
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Iterator.remove drops entries during the walk without a ConcurrentModificationException.
        // Every id mapped to this adapter is removed, not only its current one.
        Iterator<Map.Entry<String, Yodo1MasIronSourceInterstitialAdapter>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Yodo1MasIronSourceInterstitialAdapter> next = iterator.next();
            Yodo1MasIronSourceInterstitialAdapter value = next.getValue();
            if (this.equals(value)) {
                iterator.remove();
            }
        }
    }
}
