/*
 * Single shared rewarded ad that gathers a format adapter for every reward placement of every
 * configured network, loads them all at once, and forwards their callbacks to one listener. A load
 * asked for before init is deferred through a local broadcast receiver. After init, each load
 * detaches the previous adapters, rebuilds the list, sorts it by unit id and starts every load.
 * Load failures are counted per round and reported once all adapters have failed, optionally after
 * an exponential delay. A show picks the first loaded adapter in list order.
 */
package com.cyrevik.mas.reward;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared rewarded ad, shaped like the interstitial and rewarded interstitial ads: it collects
 * adapters and turns their callbacks into listener events.
 */
public class Yodo1MasRewardAd {
    /**
     * Rebuilt by each load after init and sorted by unit id; showAd and isLoaded scan it in that
     * order.
     */
    private final List<Yodo1MasRewardAdapterBase> adapters = new ArrayList<>();
    /**
     * Main-thread handler for the delayed failure reports.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    Yodo1MasRewardAdListener listener;
    private Yodo1MasRewardAdRevenueListener revenueListener;
    /**
     * When set, a round of total load failure is reported after a backoff instead of at once.
     */
    public boolean autoDelayIfLoadFail;
    /**
     * Rounds of total failure since the last successful load; only a load success resets it.
     */
    private int retryAttempt;
    /**
     * Failed adapters in the current round; reset by each loadAd, by a load success and by
     * destroy.
     */
    private int errorCount;
    /**
     * Latest activity passed to loadAd, used by the deferred load after init.
     */
    private Activity activity;
    /**
     * True while a deferred load waits for the init broadcast; it makes the receiver register only
     * once.
     */
    private boolean autoLoad;

    /**
     * A load asked for before init starts once the init broadcast comes, and only once.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no pending load is ignored.
            if (autoLoad) {
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Uses the activity stored by the most recent loadAd call.
                loadAd(activity);
            }
        }
    };

    private final Yodo1MasRewardAdapterBase.Callback callback = new Yodo1MasRewardAdapterBase.Callback() {
        @Override
        public void onRewardAdvertLoad(Yodo1MasRewardAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo) {
            // One success ends the failure streak, so the next backoff starts again at 2 seconds.
            retryAttempt = 0;
            errorCount = 0;
            if (listener != null) {
                listener.onRewardAdLoaded(Yodo1MasRewardAd.this);
            }
        }

        /**
         * A load failure reaches the listener once every adapter has failed, after a backoff of
         * 2^min(5, attempt) seconds when autoDelayIfLoadFail is set.
         */
        @Override
        public void onRewardAdvertError(Yodo1MasRewardAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo) {
            // Only load failures count toward the round; open failures go straight to the
            // listener.
            if (error.getCode() == -600202) {
                errorCount++;
                // With three adapters, the third failure is reported and the count restarts; a
                // success in between resets the count.
                if (errorCount >= adapters.size()) {
                    errorCount = 0;
                    if (listener != null) {
                        if (autoDelayIfLoadFail) {
                            retryAttempt++;
                            // Attempt 1 waits 2 s, attempt 2 waits 4 s, and attempt 5 onward waits
                            // 32 s.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
                            handler.postDelayed(() -> {
                                // The listener is checked again when the delay ends, since it may
                                // have been cleared in the meantime.
                                if (listener != null) {
                                    listener.onRewardAdFailedToLoad(Yodo1MasRewardAd.this, error);
                                }
                            }, delayMillis);
                        } else {
                            listener.onRewardAdFailedToLoad(Yodo1MasRewardAd.this, error);
                        }
                    }
                }
            } else if (error.getCode() == -600201) {
                if (listener != null) {
                    listener.onRewardAdFailedToOpen(Yodo1MasRewardAd.this, error);
                }
            }
            // Any error, counted or not, clears the full-screen state.
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), false);
        }

        @Override
        public void onRewardAdvertOpened(Yodo1MasRewardAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardAdOpened(Yodo1MasRewardAd.this);
            }
            // Marks a full-screen ad as showing; close and error clear the mark.
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), true);
        }

        @Override
        public void onRewardAdvertEarned(Yodo1MasRewardAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardAdEarned(Yodo1MasRewardAd.this);
            }
        }

        @Override
        public void onRewardAdvertClosed(Yodo1MasRewardAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardAdClosed(Yodo1MasRewardAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), false);
        }

        @Override
        public void onRewardAdvertClicked(Yodo1MasRewardAdapterBase adapter) {
        }

        @Override
        public void onRewardAdPayRevenue(Yodo1MasRewardAdapterBase adapter) {
            if (revenueListener != null) {
                revenueListener.onRewardAdPayRevenue(Yodo1MasRewardAd.this, adapter.adValue());
            }
        }
    };

    /**
     * The holder class builds the instance lazily on first call, with the JVM's thread-safe class
     * initialization.
     */
    public static Yodo1MasRewardAd getInstance() {
        return HelperHolder.helper;
    }

    private Yodo1MasRewardAd() {
    }

    /**
     * Before init has completed the load waits for it. The adapters are taken anew from the
     * config's placements, in the order of AdId, and all of them load at once; the earlier ones
     * are let go unheard.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        // Repeated calls before init store the newest activity but register the receiver only
        // once.
        if (!Yodo1MasHelper.getInstance().isInit()) {
            if (!autoLoad) {
                autoLoad = true;
                LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter(Yodo1MasHelper.ACTION_INIT_SUCCESSFUL));
            }
            return;
        }
        for (Yodo1MasRewardAdapterBase adapter : adapters) {
            // Old adapters are detached by clearing their callback before the list is rebuilt, so
            // they no longer point at this ad's callback.
            adapter.callback = null;
        }
        adapters.clear();
        // A new round of failures starts from zero.
        errorCount = 0;
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForReward()) {
            for (Yodo1MasAdapterBase.AdId adId : network.rewardAdIds) {
                Yodo1MasRewardAdapterBase adapter = network.getRewardAdapter(adId);
                // A network that yields no adapter for an id is skipped.
                if (adapter != null) {
                    adapter.callback = callback;
                    adapters.add(adapter);
                }
            }
        }
        // Sorted by unitId text, so the loaded adapter with the lowest unit id is the one shown.
        Collections.sort(adapters, (o1, o2) -> o1.unitId.compareTo(o2.unitId));
        for (Yodo1MasRewardAdapterBase adapter : adapters) {
            // All loads start together, and each adapter reports on its own.
            adapter.loadRewardAdvert(activity);
        }
    }

    /**
     * Shows the first loaded adapter with the placement and custom data. Showing with nothing
     * loaded fails to open (-600201).
     */
    public void showAd(Activity activity, String placement, String customData) {
        for (Yodo1MasRewardAdapterBase adapter : adapters) {
            if (adapter.isRewardAdLoaded()) {
                // Placement and custom data are set before the show, so the adapter has them while
                // showing.
                adapter.placement = placement;
                adapter.customData = customData;
                adapter.showRewardAdvertFromActivity(activity);
                return;
            }
        }
        // Only the listener hears of this failure; the full-screen state is not touched.
        if (listener != null) {
            listener.onRewardAdFailedToOpen(this, new Yodo1MasError(-600201, "Yodo1MasRewardAd:{method: showAd, the ad is not loaded}"));
        }
    }

    public void setAdListener(Yodo1MasRewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Setting null later does not undo the revenue reporting enabled here.
     */
    public void setAdRevenueListener(Yodo1MasRewardAdRevenueListener listener) {
        this.revenueListener = listener;
        if (listener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Reward);
        }
    }

    /**
     * True if any adapter is LOADED.
     */
    public boolean isLoaded() {
        for (Yodo1MasRewardAdapterBase adapter : adapters) {
            if (adapter.isRewardAdLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adapters are destroyed but stay in the list, and both listeners remain set.
     */
    public void destroy() {
        errorCount = 0;
        for (Yodo1MasRewardAdapterBase adapter : adapters) {
            adapter.destroy();
        }
    }

    public static final class HelperHolder {
        public static final Yodo1MasRewardAd helper = new Yodo1MasRewardAd();

        private HelperHolder() {
        }
    }
}
