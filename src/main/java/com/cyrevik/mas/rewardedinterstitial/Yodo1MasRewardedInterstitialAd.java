/*
 * Coordinates rewarded-interstitial loading and showing across several network adapters and
 * forwards their events to one app listener and one revenue listener. loadAd builds the adapter
 * list from the helper's networks, gives each the shared callback and starts all loads at once.
 * showAd then displays the first loaded adapter. The flags hasLoad, hasShow, autoLoad and autoShow
 * and the error count are shared between the public calls and the adapter callbacks. reset clears
 * them after a close, a final failure or destroy. A load asked for before init registers a local
 * broadcast receiver that starts the load once init is announced.
 */
package com.cyrevik.mas.rewardedinterstitial;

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
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Yodo1MasRewardedInterstitialAd {
    private final String TAG = getClass().getSimpleName();
    /**
     * Rebuilt on each started load and sorted by first unit id; errorCount is compared to its size
     * to decide when every adapter has failed.
     */
    private final List<Yodo1MasRewardedInterstitialAdapterBase> adapters = new ArrayList<>();
    /**
     * Bound to the main looper, so delayed failure reports run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adPlacement;
    Yodo1MasRewardedInterstitialAdListener listener;
    private Yodo1MasRewardedInterstitialAdRevenueListener revenueListener;
    private Activity activity;
    private boolean autoLoad;
    /**
     * When true, the final load failure is reported only after an exponential back-off delay.
     */
    public boolean autoDelayIfLoadFail;
    /**
     * Set when a load starts, so repeat loadAd calls return early until reset clears it.
     */
    private boolean hasLoad;
    /**
     * Set when an adapter is shown; load callbacks that arrive while it is set are dropped.
     */
    private boolean hasShow;
    private boolean autoShow;
    /**
     * Counts delayed failure reports in a row; only a load callback that is passed on sets it back
     * to zero, because reset leaves it alone.
     */
    private int retryAttempt;
    private int errorCount;
    /**
     * On the first broadcast while autoLoad is set, clears the flag, unregisters itself and starts
     * the load that waited for init, so it acts at most once per registration.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (autoLoad) {
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                loadAd(activity);
            }
        }
    };
    /**
     * One instance is handed to every adapter, so all adapter events pass through here.
     */
    private final Yodo1MasRewardedInterstitialAdapterBase.Callback callback = new Yodo1MasRewardedInterstitialAdapterBase.Callback() {
        @Override
        public void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {
            if (revenueListener != null) {
                revenueListener.onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd.this, adapterBase.adValue());
            }
        }

        @Override
        public void onRewardedInterstitialAdvertClicked(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {

        }

        @Override
        public void onRewardedInterstitialAdvertClosed(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {
            // Flags are cleared before the listener runs, so a loadAd called from
            // onRewardedInterstitialAdClosed is not blocked by hasLoad.
            reset();
            if (listener != null) {
                listener.onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onRewardedInterstitialAdvertEarned(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {
            if (listener != null) {
                listener.onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd.this);
            }
        }

        @Override
        public void onRewardedInterstitialAdvertError(Yodo1MasRewardedInterstitialAdapterBase adapterBase, Yodo1MasError masError) {
            // Each adapter reports its own load failure; with three adapters the first two are
            // only counted and the third triggers one failure report.
            if (masError.getCode() == -600202) {
                errorCount++;
                if (errorCount >= adapters.size()) {
                    reset();
                    if (listener != null) {
                        if (autoDelayIfLoadFail) {
                            retryAttempt++;
                            // The delay doubles per attempt and is capped at 2^5: attempt 1 gives
                            // 2 s, attempt 3 gives 8 s, attempt 6 and later give 32 s.
                            long delayInMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read again when the delayed report runs,
                                    // since it can be replaced or cleared during the wait.
                                    if (listener != null) {
                                        listener.onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd.this, masError);
                                    }
                                }
                            }, delayInMillis);
                        } else {
                            listener.onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd.this, masError);
                        }
                    }
                }
            } else if (masError.getCode() == -600201) {
                reset();
                if (listener != null) {
                    listener.onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd.this, masError);
                }
            }
            // Runs for every error, including load failures that are only counted and not yet
            // reported.
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onRewardedInterstitialAdvertLoad(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {
            if (hasShow) { // 上个广告没关闭加载成功，丢弃掉本次回调
                return;
            }
            // A successful load ends the back-off, so the next failure waits 2 s again.
            retryAttempt = 0;
            if (listener != null) {
                listener.onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd.this);
            }
            // Set by loadAndShowAd and cleared before showing; showAd sets hasShow, so later load
            // callbacks from the other adapters are dropped.
            if (autoShow) {
                autoShow = false;
                showAd(activity);
            }
        }

        @Override
        public void onRewardedInterstitialAdvertOpened(Yodo1MasRewardedInterstitialAdapterBase adapterBase) {
            if (listener != null) {
                listener.onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);
        }
    };

    /**
     * Returns the shared instance, created by the JVM when HelperHolder is first used; it has no
     * placement until one is given.
     */
    public static Yodo1MasRewardedInterstitialAd getInstance() {
        return Yodo1MasRewardedInterstitialAd.HelperHolder.helper;
    }

    /**
     * Unregisters the receiver only while autoLoad is set and an activity is known, then clears
     * all four flags and the error count. retryAttempt is left as it is.
     */
    private void reset() {
        // Only while waiting for init is the receiver registered; unregistering here keeps it from
        // staying registered after autoLoad is cleared.
        if (autoLoad) {
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
            }
        }
        hasLoad = false;
        autoLoad = false;
        hasShow = false;
        autoShow = false;
        errorCount = 0;
    }

    /**
     * The adapter list is kept; each destroyed adapter goes back to status NONE, so isLoaded
     * returns false and showAd fails to open until the next load.
     */
    public void destroy() {
        reset();
        if (!adapters.isEmpty()) {
            for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
                adapter.destroy();
            }
        }
    }

    /**
     * True as soon as any adapter has status LOADED; an empty list, as before the first load,
     * gives false.
     */
    public boolean isLoaded() {
        if (!adapters.isEmpty()) {
            for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
                if (adapter.isRewardedInterstitialAdLoaded()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Uses the placement stored by the constructor or by an earlier call with a placement.
     */
    public void loadAndShowAd(Activity activity) {
        loadAndShowAd(activity, adPlacement);
    }

    /**
     * Records the placement, sets autoShow and loads. The flag is cleared by the next load callback
     * that is passed on, which shows the ad, or by reset.
     */
    public void loadAndShowAd(Activity activity, String adPlacement) {
        this.adPlacement = adPlacement;
        this.autoShow = true;
        loadAd(activity);
    }

    public void setAdListener(Yodo1MasRewardedInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null only clears the listener and leaves the analytics report type unchanged.
     */
    public void setAdRevenueListener(Yodo1MasRewardedInterstitialAdRevenueListener listener) {
        this.revenueListener = listener;
        if (listener != null) {
            // 自动上报类型
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.RewardedInterstitial);
        }
    }

    public static final class HelperHolder {
        public static final Yodo1MasRewardedInterstitialAd helper = new Yodo1MasRewardedInterstitialAd();

        private HelperHolder() {
        }
    }

    /**
     * Used by HelperHolder; the placement stays null until a call supplies one.
     */
    private Yodo1MasRewardedInterstitialAd() {
    }

    public Yodo1MasRewardedInterstitialAd(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    /**
     * Before init has completed the load waits for it. A load that is running or has loaded is
     * not started again. Each network of the config gives one adapter, in their natural order,
     * and all of them load at once.
     */
    public void loadAd(Activity activity) {
        // Stored even on the early return, so the receiver can start the load with this activity
        // once init arrives.
        this.activity = activity;
        if (!Yodo1MasHelper.getInstance().isInit()) {
            // The guard keeps repeated calls before init from registering the receiver more than
            // once.
            if (!autoLoad) {
                autoLoad = true;
                LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter(Yodo1MasHelper.ACTION_INIT_SUCCESSFUL));
            }
            return;
        }
        if (hasLoad) {
            return;
        }
        hasLoad = true;
        // The old adapters are dropped and the failure count starts at zero for the new round.
        adapters.clear();
        errorCount = 0;
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForRewardedInterstitial()) {
            Yodo1MasRewardedInterstitialAdapterBase adapter = network.getRewardedInterstitialAdapter();
            // Networks that give no adapter for this ad type are skipped; with none left, no load
            // starts and hasLoad stays set until reset.
            if (adapter != null) {
                adapter.callback = callback;
                adapters.add(adapter);
            }
        }
        // Uses the adapters' compareTo, which puts adapters with unit ids first, ordered by their
        // first unit id.
        Collections.sort(adapters);
        for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
            adapter.loadRewardedInterstitialAdvert(activity);
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, adPlacement);
    }

    public void showAd(Activity activity, String adPlacement) {
        showAd(activity, adPlacement, null);
    }

    /**
     * Shows the first loaded adapter, with adPlacement as its placement and customData as its
     * custom data. Showing with nothing loaded fails to open (-600201).
     */
    public void showAd(Activity activity, String adPlacement, String customData) {
        this.activity = activity;
        // Adapters are checked in sorted order, so when several have loaded the first one in that
        // order is shown.
        for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
            if (adapter.isRewardedInterstitialAdLoaded()) {
                // Set before the show call, so load callbacks that arrive while the ad is on
                // screen are ignored.
                hasShow = true;
                adapter.placement = adPlacement;
                adapter.customData = customData;
                adapter.showRewardedInterstitialAdvertFromActivity(activity);
                return;
            }
        }
        if (listener != null) {
            listener.onRewardedInterstitialAdFailedToOpen(this, new Yodo1MasError(-600201, TAG + ":{method: showAd, the ad is not loaded}"));
        }
    }
}
