/*
 * Singleton that drives all app open units. loadAd rebuilds the unit list from the helper's config
 * and starts every unit loading together. The shared callback turns unit events into listener
 * events and keeps a failure count and a backoff counter. showAd shows the first unit that is
 * loaded. A load asked for before init only records the activity and waits for the init broadcast.
 * Open, close and error events also update the helper's full-screen state, which lets a config
 * change deferred during a show be applied.
 */
package com.cyrevik.mas.appopenad;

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
 * Shared app open ad, shaped like the interstitial and rewarded interstitial ads: it collects
 * adapters and turns their callbacks into listener events.
 */
public class Yodo1MasAppOpenAd {
    private final List<Yodo1MasAppOpenAdapterBase> adapters = new ArrayList<>();
    /**
     * Main-looper handler used only to post the delayed load failure.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    Yodo1MasAppOpenAdListener listener;
    private Yodo1MasAppOpenAdRevenueListener revenueListener;
    /**
     * Public so callers can switch the backoff on; it is off by default, so failures are reported
     * at once.
     */
    public boolean autoDelayIfLoadFail;
    /**
     * Number of consecutive rounds in which every unit failed; any successful load clears it.
     */
    private int retryAttempt;
    /**
     * Number of -600202 failures in the current round; cleared when it reaches the unit count, on
     * every success and on every new load.
     */
    private int errorCount;
    /**
     * The last activity given to loadAd, reused when a deferred load finally runs.
     */
    private Activity activity;
    /**
     * True while a receiver waits for init, so repeated early loads register it only once.
     */
    private boolean autoLoad;

    /**
     * A load asked for before init starts once the init broadcast comes, and only once.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before loading keeps a second broadcast from starting another load.
            if (autoLoad) {
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                loadAd(activity);
            }
        }
    };

    private final Yodo1MasAppOpenAdapterBase.Callback callback = new Yodo1MasAppOpenAdapterBase.Callback() {
        @Override
        public void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo) {
            // A success ends the failure streak, so the next backoff starts again at 2 s.
            retryAttempt = 0;
            errorCount = 0;
            if (listener != null) {
                listener.onAppOpenAdLoaded(Yodo1MasAppOpenAd.this);
            }
        }

        /**
         * A load failure reaches the listener once every adapter has failed, after a backoff of
         * 2^min(5, attempt) seconds when autoDelayIfLoadFail is set.
         */
        @Override
        public void onAppOpenAdvertError(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo) {
            if (error.getCode() == -600202) {
                errorCount++;
                // Each unit passes on at most one -600202 per load, so with three units the
                // listener hears only when the third fails; a success in between resets the count,
                // so a round with any loaded unit never reports a load failure.
                if (errorCount >= adapters.size()) {
                    errorCount = 0;
                    if (listener != null) {
                        if (autoDelayIfLoadFail) {
                            retryAttempt++;
                            // retryAttempt 1 gives 2 s and 2 gives 4 s; from 5 on the delay stays
                            // at 32 s.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
                            handler.postDelayed(() -> {
                                // Checked again because the listener may be cleared during the
                                // delay; the error sent is the one from the last unit.
                                if (listener != null) {
                                    listener.onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd.this, error);
                                }
                            }, delayMillis);
                        } else {
                            listener.onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd.this, error);
                        }
                    }
                }
            } else if (error.getCode() == -600201) {
                if (listener != null) {
                    listener.onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd.this, error);
                }
            }
            // Runs for load errors too, so any error clears the full-screen flag and may apply a
            // deferred config change.
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), false);
        }

        @Override
        public void onAppOpenAdvertOpened(Yodo1MasAppOpenAdapterBase adapter) {
            if (listener != null) {
                listener.onAppOpenAdOpened(Yodo1MasAppOpenAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), true);
        }

        @Override
        public void onAppOpenAdvertClosed(Yodo1MasAppOpenAdapterBase adapter) {
            if (listener != null) {
                listener.onAppOpenAdClosed(Yodo1MasAppOpenAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), false);
        }

        @Override
        public void onAppOpenAdvertClicked(Yodo1MasAppOpenAdapterBase adapter) {
        }

        @Override
        public void onAppOpenAdvertPayRevenue(Yodo1MasAppOpenAdapterBase adapter) {
            if (revenueListener != null) {
                // The value comes from the adapter that paid, not from the ad as a whole.
                revenueListener.onAppOpenAdPayRevenue(Yodo1MasAppOpenAd.this, adapter.adValue());
            }
        }
    };

    public static Yodo1MasAppOpenAd getInstance() {
        return HelperHolder.helper;
    }

    private Yodo1MasAppOpenAd() {
    }

    /**
     * Before init has completed the load waits for it. The adapters are taken anew from the
     * config's placements, in the order of AdId, and all of them load at once; the earlier ones
     * are let go unheard.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        if (!Yodo1MasHelper.getInstance().isInit()) {
            // Only the first early call registers the receiver; later ones just update the
            // activity it will use.
            if (!autoLoad) {
                autoLoad = true;
                LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter(Yodo1MasHelper.ACTION_INIT_SUCCESSFUL));
            }
            return;
        }
        for (Yodo1MasAppOpenAdapterBase adapter : adapters) {
            // Detaching the old units first means their late events cannot touch the counters or
            // the listener.
            adapter.callback = null;
        }
        adapters.clear();
        errorCount = 0;
        // Only networks with app open placements are returned; each placement may yield a unit,
        // and a null unit is skipped.
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForAppOpenAd()) {
            for (Yodo1MasAdapterBase.AdId adId : network.appOpenAdIds) {
                Yodo1MasAppOpenAdapterBase adapter = network.getAppOpenAdapter(adId);
                if (adapter != null) {
                    adapter.callback = callback;
                    adapters.add(adapter);
                }
            }
        }
        Collections.sort(adapters, (o1, o2) -> o1.unitId.compareTo(o2.unitId));
        // All units load at the same time, not one after another, and every success calls
        // onAppOpenAdLoaded again.
        for (Yodo1MasAppOpenAdapterBase adapter : adapters) {
            adapter.loadAppOpenAdvert(activity);
        }
    }

    /**
     * Shows the first loaded adapter with the placement and custom data. Showing with nothing
     * loaded fails to open (-600201).
     */
    public void showAd(Activity activity, String placement, String customData) {
        // Units are tried in sorted order, so with two loaded units the one whose unitId sorts
        // first is shown; its placement and custom data are set just before showing.
        for (Yodo1MasAppOpenAdapterBase adapter : adapters) {
            if (adapter.isAppOpenAdLoaded()) {
                adapter.placement = placement;
                adapter.customData = customData;
                adapter.showAppOpenAdvertFromActivity(activity);
                return;
            }
        }
        if (listener != null) {
            listener.onAppOpenAdFailedToOpen(this, new Yodo1MasError(-600201, "Yodo1MasAppOpenAd:{method: showAd, the ad is not loaded}"));
        }
    }

    public void setAdListener(Yodo1MasAppOpenAdListener listener) {
        this.listener = listener;
    }

    /**
     * Setting null later does not undo the revenue reporting enabled here.
     */
    public void setAdRevenueListener(Yodo1MasAppOpenAdRevenueListener listener) {
        this.revenueListener = listener;
        if (listener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.AppOpen);
        }
    }

    /**
     * True if any adapter is LOADED.
     */
    public boolean isLoaded() {
        for (Yodo1MasAppOpenAdapterBase adapter : adapters) {
            if (adapter.isAppOpenAdLoaded()) {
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
        for (Yodo1MasAppOpenAdapterBase adapter : adapters) {
            adapter.destroy();
        }
    }

    /**
     * The instance is created when getInstance first touches HelperHolder, and class
     * initialisation makes that thread safe.
     */
    public static final class HelperHolder {
        public static final Yodo1MasAppOpenAd helper = new Yodo1MasAppOpenAd();

        private HelperHolder() {
        }
    }
}
