/*
 * Runs one interstitial request at a time and shows its winner. loadAd builds two adapter lists
 * from the configured networks, and loadAdapters starts every RTCB adapter together with the first
 * waterfall adapter. The shared callback counts RTCB answers and steps through the waterfall on
 * failures. Once both sides are done, checkAdRequestProcess keeps the highest-priced loaded
 * adapter as winAdapter and reports either loaded or failed. showAd checks the daily capping and
 * pacing counts held in shared preferences, then shows winAdapter. Opening an ad records the play,
 * and closing it calls reset so that loadAd can run again.
 */
package com.cyrevik.mas.interstitial;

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
import com.cyrevik.mas.helper.model.Yodo1MasInitData;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;
import com.cyrevik.mas.utils.Yodo1MasAdUtil;
import com.cyrevik.mas.utils.Yodo1MasSPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Yodo1MasInterstitialAd {

    /**
     * Package-visible so the runnables can put it into their error messages.
     */
    final String TAG = getClass().getSimpleName();
    private Activity activity;
    private String adPlacement;
    /**
     * Copied from the config on each showAd call, where 0 turns that check off. Pacing is in
     * seconds and is compared with a millisecond gap.
     */
    private double cappingDayLimit,pacingFrequency;
    private Yodo1MasInterstitialAdRevenueListener revenueListener;
    /**
     * The waterfall, whose adapters are requested one after another. It is rebuilt on every
     * loadAd.
     */
    private final List<Yodo1MasInterstitialAdapterBase> adapters = new ArrayList<>();
    /**
     * RTCB adapters, which are all requested at the same time.
     */
    private final List<Yodo1MasInterstitialAdapterBase> rtcbAdapters = new ArrayList<>();

    private long requstStartTime;
    /**
     * The value returned by each trackAdRequest call is fed back into the next one, so it builds
     * up across the responses of one request.
     */
    private JSONObject adRequestJson;
    /**
     * autoLoad means a load is waiting for the init broadcast with the receiver registered.
     * autoShow means the winner is shown as soon as it is chosen.
     */
    private boolean autoLoad, autoShow;

    Yodo1MasInterstitialAdListener listener;
    /**
     * Main-looper handler that posts the delayed load-failure reports and the capping-blocked
     * runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts consecutive failed loads for the backoff and returns to 0 once a winner is found.
     */
    private int retryAttempt;
    public boolean autoDelayIfLoadFail;
    /**
     * hasLoad turns away a second loadAd while a request is running or loaded. hasShow makes load
     * callbacks that arrive after a show has started be ignored.
     */
    private boolean hasLoad, hasShow;

    public Yodo1MasInterstitialAd(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    /**
     * loadAd sets each flag to true when its list is empty, so the request can finish on one side
     * alone.
     */
    private boolean isRtcbAdRequestDone, isWaterfallAdRequestDone;

    private Yodo1MasInterstitialAdapterBase winAdapter;
    private int curWaterfallIndex = 0;
    /**
     * Only changed inside synchronized blocks on the callback. This means no increment is lost
     * when answers arrive on different threads, and exactly one answer sees the count reach the
     * list size.
     */
    private volatile int rtcbResponsedNum = 0;
    /**
     * The one callback that loadAd attaches to every adapter.
     */
    private final Yodo1MasInterstitialAdapterBase.Callback callback = new Yodo1MasInterstitialAdapterBase.Callback() {
        @Override
        public void onInterstitialAdvertClicked(Yodo1MasInterstitialAdapterBase adapter) {
        }

        @Override
        public void onInterstitialAdvertClosed(Yodo1MasInterstitialAdapterBase adapter) {
            // Runs before the listener so that a loadAd call made from onInterstitialAdClosed is
            // not turned away by hasLoad.
            reset();

            if (listener != null)
                listener.onInterstitialAdClosed(Yodo1MasInterstitialAd.this);

            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onInterstitialAdvertError(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo) {

            // On -600202 the failing adapter's request counts as finished, and the search for a
            // winner goes on.
            if (error.getCode() == -600202) {
                if (Yodo1MasAdUtil.isRtcbPlacement(adapter.getAdId())) {
                    synchronized (this) {
                        rtcbResponsedNum++;

                        if (rtcbResponsedNum == rtcbAdapters.size()) {
                            isRtcbAdRequestDone = true;
                        }
                    }
                } else {
                    // With 3 waterfall adapters, failures at indexes 0 and 1 start indexes 1 and
                    // 2. A failure at index 2 moves the index to 3, which is past the end, so the
                    // waterfall is marked done.
                    curWaterfallIndex++;

                    if (curWaterfallIndex <= adapters.size() - 1) {
                        networkAdpterLoadAd(curWaterfallIndex);
                    } else {
                        isWaterfallAdRequestDone = true;
                    }
                }

                // Called even while the other side is still pending; it only picks a winner once
                // both sides are done.
                checkAdRequestProcess(error, resultInfo);
            } else if (error.getCode() == -600201) {
                reset();

                if (listener != null)
                    listener.onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd.this, error);
            }

            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onInterstitialAdvertLoad(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo) {
            // Once a show has started, late answers must not choose a new winner.
            if (hasShow)
                return;

            if (Yodo1MasAdUtil.isRtcbPlacement(adapter.getAdId())) {
                synchronized (this) {
                    rtcbResponsedNum++;

                    if (rtcbResponsedNum == rtcbAdapters.size()) {
                        isRtcbAdRequestDone = true;
                    }
                }
            } else {
                // A waterfall load ends the waterfall, and the adapters after it are not
                // requested.
                isWaterfallAdRequestDone = true;
            }

            checkAdRequestProcess(null, resultInfo);
        }

        @Override
        public void onInterstitialAdvertOpened(Yodo1MasInterstitialAdapterBase adapter) {
            if (listener != null)
                listener.onInterstitialAdOpened(Yodo1MasInterstitialAd.this);

            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);

            updatePlayedInfo();
        }

        @Override
        public void onInterstitialAdvertPayRevenue(Yodo1MasInterstitialAdapterBase adapter) {
            if (revenueListener != null) {
                revenueListener.onInterstitialAdPayRevenue(Yodo1MasInterstitialAd.this, adapter.adValue());
            }
        }
    };

    private void checkAdRequestProcess(Yodo1MasError error, Yodo1MasAdRequestResultInfo resultInfo) {
        boolean isAdRequestDone = isWaterfallAdRequestDone && isRtcbAdRequestDone;

        if (isAdRequestDone) {
            // The winner is chosen from every loaded adapter in both lists, not only from the
            // adapter that just answered.
            winAdapter = getWinAdapterLogic(rtcbAdapters, adapters);

            if (winAdapter != null) {
                retryAttempt = 0;

                if (listener != null)
                    listener.onInterstitialAdLoaded(Yodo1MasInterstitialAd.this);

                // autoShow is cleared after one use even if there is no activity to show in.
                if (autoShow) {
                    if (activity != null) {
                        showAd(activity);
                    }

                    autoShow = false;
                }

            } else {
                // reset runs before the failure report so that the listener can call loadAd again
                // from inside it.
                reset();

                handleLoadFailedCallback(error);
            }
        }

        // Runs on every answer. isAdRequestDone tells the tracker whether this answer finished the
        // request.
        adRequestJson = Yodo1MasAdRequestTrackUtil.trackAdRequest(adRequestJson, requstStartTime, resultInfo, isAdRequestDone);
    }

    /**
     * Collects the loaded adapters, RTCB first, and sorts them by price, highest first.
     * Collections.sort is stable, so on equal prices an RTCB adapter stays ahead of a waterfall
     * one. Returns null when nothing is loaded.
     */
    private Yodo1MasInterstitialAdapterBase getWinAdapterLogic(List<Yodo1MasInterstitialAdapterBase> rtcbAdapters, List<Yodo1MasInterstitialAdapterBase> adapters) {
        List<Yodo1MasInterstitialAdapterBase> loadedAdapters = new ArrayList<>();

        if (rtcbAdapters.size() > 0) {
            for (Yodo1MasInterstitialAdapterBase adapter : rtcbAdapters) {
                if (adapter != null && adapter.isInterstitialAdLoaded()) {
                    loadedAdapters.add(adapter);
                }
            }
        }

        if (adapters.size() > 0) {
            for (Yodo1MasInterstitialAdapterBase adapter : adapters) {
                if (adapter != null && adapter.isInterstitialAdLoaded()) {
                    loadedAdapters.add(adapter);
                }
            }
        }

        if (loadedAdapters.size() > 1) {
            // highest price first
            Collections.sort(loadedAdapters, new Comparator<Yodo1MasInterstitialAdapterBase>() {
                @Override
                public int compare(Yodo1MasInterstitialAdapterBase o1, Yodo1MasInterstitialAdapterBase o2) {
                    return Double.compare(o2.getPrice(), o1.getPrice());
                }
            });

            // Only the top two take part in the notice. With RTCB at 2.5 and waterfall at 1.8, the
            // RTCB winner gets notifyWin(1.8). With waterfall at 3.0 and RTCB at 2.0, the RTCB
            // loser gets notifyLoss(3.0). When neither is RTCB, no notice is sent, and adapters
            // below second place get none.
            Yodo1MasInterstitialAdapterBase winAdapter = loadedAdapters.get(0),
                    lossAdapter = loadedAdapters.get(1);

            if (Yodo1MasAdUtil.isRtcbPlacement(winAdapter.getAdId())) {
                winAdapter.notifyWin(lossAdapter.getPrice(), lossAdapter.advertCode);
            } else if (Yodo1MasAdUtil.isRtcbPlacement(lossAdapter.getAdId())) {
                lossAdapter.notifyLoss(winAdapter.getPrice(), winAdapter.advertCode, 102);
            }

            return winAdapter;
        } else if (loadedAdapters.size() == 1) {
            return loadedAdapters.get(0);
        } else {
            return null;
        }
    }

    /**
     * Starts the request that loadAd set up: every RTCB adapter at once, and the first waterfall
     * adapter.
     */
    void loadAdapters() {
        for (Yodo1MasInterstitialAdapterBase adapter : rtcbAdapters) {
            adapter.loadInterstitialAdvert(activity);
        }

        if (!adapters.isEmpty()) {
            // The later waterfall adapters are started from the error callback as each earlier one
            // fails.
            networkAdpterLoadAd(0);
        }
    }

    private void handleLoadFailedCallback(Yodo1MasError error) {
        if (listener != null) {
            // The delay grows as 2, 4, 8 and 16 seconds for attempts 1 to 4, then stays at 32
            // seconds from attempt 5 on. Only the report is delayed, and no new load is started
            // here.
            if (autoDelayIfLoadFail) {
                retryAttempt++;
                // exponential backoff, capped at 2^5 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));

                handler.postDelayed(() -> {
                    // Checked again because the listener may be changed during the delay.
                    if (listener != null)
                        listener.onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd.this, error);
                }, delayMillis);
            } else {
                listener.onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd.this, error);
            }
        }
    }

    private boolean isSuitForCappingAndPacing(double cappingDayLimit, double pacingFrequency) {
        // With both limits at 0, stored data is not read at all.
        if (cappingDayLimit == 0 && pacingFrequency == 0) {
            return true;
        }

        int playedNumber = 0;
        long lastPlayedTimestamp = 0, currentTimestamp = System.currentTimeMillis();

        if (Yodo1MasSPUtils.getInstance(null).checkWithKey(KEY_INTER_PLAYED_NUMBER)) {
            playedNumber = Yodo1MasSPUtils.getInstance(null).getInt(KEY_INTER_PLAYED_NUMBER, 0);
        }

        if (Yodo1MasSPUtils.getInstance(null).checkWithKey(KEY_INTER_LASTPLAYED_TIMESTAMP)) {
            lastPlayedTimestamp = Yodo1MasSPUtils.getInstance(null).getLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0);
        }

        // With no recorded play, nothing can be over a limit.
        if (playedNumber == 0 && lastPlayedTimestamp == 0) {
            return true;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        // Compares calendar days in the default time zone. On a new day the stored count and
        // timestamp are cleared and the show is allowed.
        if (!sdf.format(new Date(currentTimestamp)).equals(sdf.format(new Date(lastPlayedTimestamp)))) {
            Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, 0);
            Yodo1MasSPUtils.getInstance(null).putLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0);

            return true;
        }

        if (cappingDayLimit != 0) {
            // With a limit of 3, a stored count of 3 blocks the show.
            if (playedNumber >= cappingDayLimit) {
                return false;
            }
        }

        if (pacingFrequency != 0) {
            // With a pacing of 30, a show within 30000 ms of the last play is blocked. The
            // absolute value also blocks the show if the clock has gone back by less than that.
            if (Math.abs(currentTimestamp - lastPlayedTimestamp) <= pacingFrequency * 1000) {
                return false;
            }
        }

        return true;
    }

    /**
     * Before init has completed the load waits for it. A load that is running or has loaded is
     * not started again. The adapters are taken anew from the config's networks, RTCB placements
     * apart from the waterfall, which is tried in the order of AdId.
     */
    public void loadAd(Activity activity) {
        // Stored for the adapter loads, the auto show and the receiver's later loadAd call.
        this.activity = activity;

        if (!Yodo1MasHelper.getInstance().isInit()) {
            // Registers the receiver only once, however many times loadAd is called before init.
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
        requstStartTime = System.currentTimeMillis();

        adapters.clear();
        rtcbAdapters.clear();
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForInterstitial()) {
            for (Yodo1MasAdapterBase.AdId adId : network.interstitialAdIds) {
                Yodo1MasInterstitialAdapterBase adapter = network.getInterstitialAdapter(adId);
                // Network adapters that return null for an AdId are skipped.
                if (adapter != null) {
                    adapter.callback = callback;
                    (Yodo1MasAdUtil.isRtcbPlacement(adId) ? rtcbAdapters : adapters).add(adapter);
                }
            }
        }
        Collections.sort(adapters, (o1, o2) -> o1.getAdId().compareTo(o2.getAdId()));
        isRtcbAdRequestDone = rtcbAdapters.isEmpty();
        isWaterfallAdRequestDone = adapters.isEmpty();

        // loadAdapters therefore runs on the UI thread even when loadAd is called from another
        // thread.
        activity.runOnUiThread(new Yodo1MasInterstitialAdRunnable(this));
    }

    private void networkAdpterLoadAd(int adapterIndex) {
        // Callers keep adapterIndex below adapters.size().
        Yodo1MasInterstitialAdapterBase adapter = adapters.get(adapterIndex);

        if (adapter != null) {
            // Every waterfall load starts on the main thread: it runs directly there, or is handed
            // to the activity's UI thread otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter.loadInterstitialAdvert(activity);
            } else {
                activity.runOnUiThread(() -> adapter.loadInterstitialAdvert(activity));
            }
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, adPlacement);
    }

    /**
     * One-shot: it unregisters itself the first time it fires while autoLoad is set, and starts
     * the load that waited for init.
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

    public void destroy() {
        // The lists are not cleared after the adapters are destroyed; the next loadAd rebuilds
        // them.
        reset();

        if (!adapters.isEmpty()) {
            for (Yodo1MasInterstitialAdapterBase adapter : adapters) {
                adapter.destroy();
            }
        }

        if (!rtcbAdapters.isEmpty()) {
            for (Yodo1MasInterstitialAdapterBase adapter : rtcbAdapters) {
                adapter.destroy();
            }
        }
    }

    final void reset() {
        // The receiver is only registered while autoLoad is set, so it is only unregistered then.
        if (autoLoad) {
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
            }
        }

        hasLoad = false;
        autoLoad = false;
        hasShow = false;
        autoShow = false;
        curWaterfallIndex = 0;
        rtcbResponsedNum = 0;
        isWaterfallAdRequestDone = false;
        isRtcbAdRequestDone = false;
        winAdapter = null;
    }

    public void setAdListener(Yodo1MasInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(Yodo1MasInterstitialAdRevenueListener listener) {
        this.revenueListener = listener;

        if (listener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Interstitial);
        }
    }

    public void loadAndShowAd(Activity activity) {
        loadAndShowAd(activity, adPlacement);
    }

    public void loadAndShowAd(Activity activity, String adPlacement) {
        this.adPlacement = adPlacement;

        autoShow = true;
        loadAd(activity);
    }

    private void updatePlayedInfo() {
        // With no limits in force, no plays are counted, so the stored values stay as they are.
        if (cappingDayLimit == 0 && pacingFrequency == 0) {
            return;
        }

        long currentTimestamp = System.currentTimeMillis();
        long lastPlayedTimestamp = Yodo1MasSPUtils.getInstance(null).getLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // A stored timestamp of 0 falls on a past day, so the first counted play starts at 1. Two
        // plays already today become 3.
        boolean isSameDay = sdf.format(new Date(currentTimestamp)).equals(sdf.format(new Date(lastPlayedTimestamp)));

        int playedNumber = Yodo1MasSPUtils.getInstance(null).getInt(KEY_INTER_PLAYED_NUMBER, 0);

        if (isSameDay) {
            Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, ++playedNumber);
        } else {
            Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, 1);
        }

        Yodo1MasSPUtils.getInstance(null).putLong(KEY_INTER_LASTPLAYED_TIMESTAMP, currentTimestamp);
    }

    public void showAd(Activity activity, String adPlacement) {
        showAd(activity, adPlacement, null);
    }

    /**
     * Capping and pacing (the config's times_setting) are asked first; a blocked show fails as
     * the capping runnable reports. Showing with nothing loaded fails to open (-600201).
     */
    public void showAd(Activity activity, String adPlacement, String customData) {
        this.activity = activity;

        Yodo1MasInitData.TimesSetting timesSetting = Yodo1MasHelper.getInstance().getTimesSetting(Yodo1Mas.AdType.Interstitial);
        // With no times setting, both limits are 0 and nothing is blocked.
        cappingDayLimit = timesSetting == null ? 0 : timesSetting.capping_day_limit;
        pacingFrequency = timesSetting == null ? 0 : timesSetting.pacing_frequency;
        if (!isSuitForCappingAndPacing(cappingDayLimit, pacingFrequency)) {
            // The blocked show is posted to the handler. The runnable resets the whole state,
            // including a loaded winner, and reports a load failure.
            handler.post(new Yodo1MasInterstitialAdCappingBlockedRunnable(this));
            return;
        }

        if (!isLoaded()) {
            if (listener != null)
                listener.onInterstitialAdFailedToOpen(this, new Yodo1MasError(-600201, TAG + ":{method: showAd, the ad is not loaded}"));
            return;
        }

        // Set before the show so that load callbacks arriving during it are ignored.
        hasShow = true;
        // Placement and custom data are written onto the winner just before it shows.
        winAdapter.placement = adPlacement;
        winAdapter.customData = customData;
        winAdapter.showInterstitialAdvertFromActivity(activity);
    }

    public boolean isLoaded() {
        return winAdapter != null && winAdapter.isInterstitialAdLoaded();
    }

    /**
     * Static keys, so every instance shares one play count and one timestamp.
     */
    private static final String KEY_INTER_PLAYED_NUMBER = "YODO1_INTER_PLAYED_NUMBER";
    private static final String KEY_INTER_LASTPLAYED_TIMESTAMP = "YODO1_INTER_LASTPLAYED_TIMESTAMP";

    // constructor
    private Yodo1MasInterstitialAd() {}

    /**
     * Returns the one shared instance, whose adPlacement is null until loadAndShowAd sets it.
     * Objects made with the public constructor each keep their own request state.
     */
    public static Yodo1MasInterstitialAd getInstance() {
        return HelperHolder.helper;
    }

    /**
     * The shared instance is created when HelperHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class HelperHolder {
        public static final Yodo1MasInterstitialAd helper = new Yodo1MasInterstitialAd();

        private HelperHolder() {}
    }
}
