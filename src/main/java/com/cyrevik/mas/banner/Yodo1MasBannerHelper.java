/*
 * Manages the banner ads an app asks to load: for each banner config it picks the mediation
 * adapters that fit the banner's size and multi-banner support, loads them all, and shows the view
 * of the price-winning adapter inside the config's container. loadBannerAd registers the config,
 * filters adapters and starts loading, then schedules a RefreshTimerTask every 30 seconds. Adapter
 * callbacks feed chekingAllAdvertAdapterState, which calls refreshBanner once every adapter is
 * LOADED or FAILED; later swaps come from the timer. State lives in this singleton's two config
 * sets and in per-config fields such as curShowBannerAdapter, refreshAction and the timer. Every
 * listener event goes through callbackWithEvent.
 */
package com.cyrevik.mas.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.error.Yodo1MasNetworkError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.Yodo1MasAdConfigCheckHelper;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasBannerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Yodo1MasBannerHelper {

    private final static String TAG = "[Yodo1MasBannerHelper]";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Yodo1MasBannerHelper helper;

    /**
     * Configs that passed adapter filtering and started loading; destory removes them.
     */
    public Set<Yodo1MasBannerConfig> existSet = new HashSet<>();

    /**
     * Set to true when loadBannerAd runs before the SDK has finished initialising; nothing in this
     * class sets it back to false.
     */
    private boolean keepCheckingV2 = false;

    // 30s自动刷新逻辑
    private final static long REFRESH_TIMEOUT_MILLS = 30 * 1000L;

    /**
     * Every config passed to loadBannerAd, in call order, whether or not it got past the init
     * check; only destory removes entries, so checkingLoadBannerAd can replay pending configs.
     */
    private Set<Yodo1MasBannerConfig> bannerConfigSet;

    private Yodo1MasBannerHelper() {

    }

    /**
     * Creates the instance under a lock, checking for null a second time so two racing callers do
     * not both create one.
     */
    public static Yodo1MasBannerHelper getInstance() {
        if (helper == null) {
            synchronized (Yodo1MasHelper.class) {
                if (helper == null) {
                    helper = new Yodo1MasBannerHelper();
                }
            }
        }
        return helper;
    }

    public boolean isKeepCheckingV2() {
        return keepCheckingV2;
    }

    public void setKeepCheckingV2(boolean keepCheckingV2) {
        this.keepCheckingV2 = keepCheckingV2;
    }

    /**
     * Walks a copy because each loadBannerAd call writes to bannerConfigSet, and the set being
     * walked must not change during the loop.
     */
    public void checkingLoadBannerAd() {
        if (bannerConfigSet != null && bannerConfigSet.size() != 0) {
            Set<Yodo1MasBannerConfig> set = new LinkedHashSet<>(bannerConfigSet);

            Yodo1MasLog.d(TAG, "reLoadBannerAd: bannerConfigSet size : " + set.size());
            for (Yodo1MasBannerConfig item : set) {
                loadBannerAd(item);
            }
        }
    }

    public void loadBannerAd(Yodo1MasBannerConfig bannerConfig) {
        Yodo1MasLog.d(TAG, "loadBannerAd: size:" + bannerConfig.size);

        // 当前调用的容器
        if (bannerConfigSet == null) {
            bannerConfigSet = new LinkedHashSet<>();
        }
        // The config is registered before the init check, so a call made too early is not lost and
        // can be replayed by checkingLoadBannerAd.
        bannerConfigSet.add(bannerConfig);

        // 如果未初始化完成，稍后处理
        if (!Yodo1MasHelper.getInstance().isInit()) {
            setKeepCheckingV2(true);
            return;
        }

        // 筛选合适的广告adapter
        List<Yodo1MasAdapterBase> adapterList = Yodo1MasHelper.getInstance().getAdaptersForBanner();
        if (adapterList == null || adapterList.size() == 0) {
            // Each pre-load failure goes through limitAndDelayCallbackWithErrorEvent, so the
            // listener hears it only after a backoff delay.
            limitAndDelayCallbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, -600001, "ad adapters is null");
            return;
        }

        List<Yodo1MasAdapterBase> adaptersForBanner = Yodo1MasBannerUtil.filterByBannerSize(adapterList, bannerConfig.size);
        if (adaptersForBanner.size() == 0) {
            limitAndDelayCallbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, -600203, "Unsupported banner size is used, please contact your CS");
            return;
        }

        // 筛选支持多banner的adapter
        List<Yodo1MasBannerAdapterBase> bannerAdapters = Yodo1MasBannerUtil.filterByMultipleBannerSupport(adaptersForBanner, bannerConfig);
        if (bannerAdapters.size() == 0) {
            limitAndDelayCallbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, -600204,
                    "The ad configuration does not support multiple banners, please contact your CS");
            return;
        }

        // 重置重试次数
        bannerConfig.retryAttempt = 0;
        // Reset so a later pre-load failure starts its backoff at 2 s again; the adapter list
        // stored here is what loadBannerAdapters, refreshBanner, the dismiss code and destory all
        // read.
        bannerConfig.bannerAdapters = bannerAdapters;
        existSet.add(bannerConfig);

        // 刷新对比价格
        bannerConfig.targetPrice = Yodo1MasBannerUtil.getHighestPrice(bannerAdapters);
        Yodo1MasLog.d(TAG, "on loadBannerAd method: bannerConfig.targetPrice : " + bannerConfig.targetPrice);

        Yodo1MasLog.d(TAG, "start loadBannerAd exist instance:" + existSet.size());
        // false, so no adapter is skipped on the first load.
        loadBannerAdapters(bannerConfig,false);

        // 创建定时刷新任务
        // A timer of an earlier load of this config (one reset for a new ad config) is replaced.
        if (bannerConfig.timer != null) {
            bannerConfig.timer.cancel();
        }
        bannerConfig.timerTask = new RefreshTimerTask(bannerConfig);
        // A Timer runs its task on its own background thread, which is why RefreshTimerTask hops
        // to the UI thread; schedule with a period is fixed-delay, first at 30 s and then 30 s
        // after each run.
        bannerConfig.timer = new Timer();

        // 延迟刷新
        bannerConfig.timer.schedule(bannerConfig.timerTask, REFRESH_TIMEOUT_MILLS, REFRESH_TIMEOUT_MILLS);
    }

    /**
     * Starts a load on every adapter of the config, except the shown one during a timer run. `set`
     * is local to this call and collects distinct adapters that failed while not shown. When its
     * size reaches the adapter count before the first refresh, the listener gets one LOAD_FAILED
     * -600202. For example, three adapters failing in turn produce one callback, not three.
     */
    private void loadBannerAdapters(final Yodo1MasBannerConfig bannerConfig, boolean isFromTimeTask) {
        Yodo1MasLog.d(TAG, "loadBannerAdapters: isFromTimeTask: " + isFromTimeTask);
        List<Yodo1MasBannerAdapterBase> bannerAdapters = bannerConfig.bannerAdapters;

        if (null == bannerAdapters || bannerAdapters.size() == 0) {
            return;
        }

        // 记录广告平台异常情况
        final Set<Yodo1MasBannerAdapterBase> set = new HashSet<>();
        for (Yodo1MasBannerAdapterBase adapter : bannerAdapters) {

            // 当定时刷新时检测
            if (isFromTimeTask && null != bannerConfig.curShowBannerAdapter) {
                // 当定时刷新时，并且存在正在显示的Adapter，那么不进行后面的操作
                if (bannerConfig.curShowBannerAdapter.equals(adapter)) {
                    // Keeps the ad that is on screen from being reloaded while the others are
                    // refreshed.
                    continue;
                }
            }

            // 每个广告平台填入广告位信息
            adapter.placement = bannerConfig.placement;
            // 各广告平台传入自定义常量
            adapter.customData = bannerConfig.customData;

            adapter.loadBannerAdvert(bannerConfig, new Yodo1MasBannerAdapterBase.AdvertCallback() {
                @Override
                public void onAdvertEvent(Yodo1MasBannerAdapterBase bannerAdapter, Yodo1MasAdEvent advertEvent, Yodo1MasNetworkError error) {
                    int eventCode = advertEvent.getCode();

                    switch (eventCode) {
                        // Revenue events are passed straight on; callbackWithEvent reports the
                        // shown adapter's adValue, whichever adapter raised the event.
                        case Yodo1MasAdEvent.CODE_PAY_REVENUE: {
                            callbackWithEvent(bannerConfig, advertEvent);
                            break;
                        }
                        case Yodo1MasAdEvent.CODE_LOADED: {
                            // Only the shown adapter's loads reach the listener here; the first
                            // CODE_LOADED of a config is sent by refreshBanner instead.
                            if (bannerConfig.curShowBannerAdapter == null
                                    || !bannerAdapter.equals(bannerConfig.curShowBannerAdapter)) {
                                return;
                            }
                            callbackWithEvent(bannerConfig, advertEvent);
                            break;
                        }
                        case Yodo1MasAdEvent.CODE_ERROR:
                        case Yodo1MasAdEvent.CODE_LOAD_FAILED:
                        case Yodo1MasAdEvent.CODE_OPEN_FAILED: {
                            // The shown adapter's failures are mapped to listener calls:
                            // LOAD_FAILED or error -600202 gives onBannerAdFailedToLoad, and
                            // OPEN_FAILED or error -600201 gives onBannerAdFailedToOpen. A
                            // LOAD_FAILED event carrying -600201 fires both.
                            if (bannerConfig.curShowBannerAdapter != null
                                    && bannerConfig.curShowBannerAdapter.equals(bannerAdapter)) {
                                Yodo1MasError masError = advertEvent.getError();
                                if (advertEvent.getCode() == Yodo1MasAdEvent.CODE_LOAD_FAILED || (masError != null && masError.getCode() == -600202)) {
                                    callbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, masError);
                                }

                                if (advertEvent.getCode() == Yodo1MasAdEvent.CODE_OPEN_FAILED || (masError != null && masError.getCode() == -600201)) {
                                    callbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_ERROR, masError);
                                }

                            } else {
                                // Failures of adapters that are not shown are only counted.
                                set.add(bannerAdapter);

                                if (set.size() == bannerAdapters.size()) {
                                    // 仅在未进入刷新逻辑时进行错误回调
                                    if (!bannerConfig.refreshAction) {
                                        callbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, -600202, "");
                                        // Cleared so that a further round of failures in this same
                                        // call is counted from zero.
                                        set.clear();
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }, new Yodo1MasBannerAdapterBase.AdvertAdapterCallback() {
                @Override
                public void onLoadFinished(Yodo1MasBannerConfig bannerConfig, Yodo1MasBannerAdapterBase adapterBase) {
                    super.onLoadFinished(bannerConfig, adapterBase);
                    // After the adapter's own bookkeeping, checks whether the whole batch has
                    // finished.
                    chekingAllAdvertAdapterState(bannerConfig, adapterBase);
                }
            });
        }
    }

    /**
     * Used only before the first refresh of a config (refreshAction false). Once every adapter has
     * reached LOADED or FAILED, it hands over to refreshBanner to choose what to show.
     */
    private void chekingAllAdvertAdapterState(Yodo1MasBannerConfig bannerConfig, Yodo1MasBannerAdapterBase adapterBase) {
        // 所有请求的bannerAdapter都走完整个生命周期
        if (bannerConfig == null || bannerConfig.refreshAction) {
            return;
        }

        if (null != adapterBase) {
            Yodo1MasLog.d(TAG, "chekingAllAdvertAdapterState: bannerAdapter:" + adapterBase + " state:" + adapterBase.getAdvertAdapterState().name());
        }

        List<Yodo1MasBannerAdapterBase> bannerAdapters = bannerConfig.bannerAdapters;
        if (bannerAdapters == null || bannerAdapters.size() == 0) {
            return;
        }

        // For example, states LOADED, FAILED, LOADING give false, and the loop stops at the first
        // unfinished adapter.
        boolean isAllAdapterDone = true;
        for (Yodo1MasBannerAdapterBase base : bannerAdapters) {
            Yodo1MasBannerAdapterBase.AdvertAdapterState adapterState = base.getAdvertAdapterState();

            boolean isDone = adapterState == Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED
                    || adapterState == Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;

            if (!isDone) {
                isAllAdapterDone = false;
                break;
            }
        }
        Yodo1MasLog.d(TAG, "chekingAllAdvertAdapterState: isAllAdapterDone:" + isAllAdapterDone);

        if (isAllAdapterDone) {
            refreshBanner(bannerConfig);
        }
    }

    /** 更换不同的广告间 */
    private void refreshBanner(Yodo1MasBannerConfig bannerConfig) {
        // Set first, which turns off chekingAllAdvertAdapterState and the all-failed callback for
        // this config; nothing in this class sets it back to false.
        bannerConfig.refreshAction = true;
        List<Yodo1MasBannerAdapterBase> bannerAdapters = bannerConfig.bannerAdapters;

        if (null == bannerAdapters) {
            return;
        }

        // 筛选最合适展现的广告位(对比价格最高的阶段获取)
        Yodo1MasBannerAdapterBase bestSuitableAdapter = Yodo1MasBannerUtil.getPriceWinAdapter(bannerAdapters);
        Yodo1MasLog.d(TAG, "refreshBanner: bestSuitableAdapter: " + bestSuitableAdapter);

        // success is true only when a winner exists and differs from the shown adapter. No winner,
        // or the same winner again, sends LOAD_FAILED -600202, so a timer run that keeps the same
        // ad also fires that callback.
        boolean success = false;
        if (bestSuitableAdapter != null) {
            if (bestSuitableAdapter.equals(bannerConfig.curShowBannerAdapter)) {
                success = false;
            } else {
                success = true;
                // 当前显示的Adv为空
                if (bannerConfig.curShowBannerAdapter == null) {
                    // onBannerAdLoaded fires only for the first ad shown in a config; later swaps
                    // do not report loaded again.
                    callbackWithEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOADED);
                }
                // handleBannerView can still return without swapping, for example when the adapter
                // gives no view, and success stays true.
                handleBannerView(bannerConfig, bestSuitableAdapter);
            }
        }

        if (!success) {
            callbackWithErrorEvent(bannerConfig, Yodo1MasAdEvent.CODE_LOAD_FAILED, -600202, "");
        }
    }

    /**
     * 重置广告状态
     * @param bannerConfig config
     * @param clear 是否清除视图
     */
    private void resetYodo1MasBannerAdView(Yodo1MasBannerConfig bannerConfig, boolean clear) {
        // Dismisses every adapter before the list is cleared. Afterwards the config has no
        // adapters, so timer runs find nothing to load until loadBannerAd is called again.
        // refreshAction and the timer are left as they are.
        if (null == bannerConfig) {
            return;
        }

        dismissBannerAdvertByConfig(bannerConfig, false);

        if (clear) {
            if (null != bannerConfig.bannerAdView) {
                bannerConfig.bannerAdView.removeAllViews();
            }
        }

        bannerConfig.curShowBannerAdapter = null;
        if (null != bannerConfig.bannerAdapters) {
            bannerConfig.bannerAdapters.clear();
        }
        bannerConfig.targetPrice = 0;
    }

    /**
     * An inner class so its run can call the helper's private methods for the config it was built
     * with.
     */
    public class RefreshTimerTask extends TimerTask {

        private final Yodo1MasBannerConfig bannerConfig;

        public RefreshTimerTask(Yodo1MasBannerConfig bannerConfig) {
            this.bannerConfig = bannerConfig;
        }

        @Override
        public void run() {
            Activity currentActivity = Yodo1MasHelper.getInstance().getCurrentActivity();
            // With no current activity this run is skipped; the timer keeps its schedule and tries
            // again next period.
            if (currentActivity == null) {
                return;
            }
            currentActivity.runOnUiThread(() -> {
                // Order matters: first show the best adapter loaded since the last run, then
                // dismiss every adapter except the one now shown, then reload all the others so
                // the next run has fresh results to compare.
                refreshBanner(bannerConfig);
                dismissBannerAdvertByConfig(bannerConfig, true);
                loadBannerAdapters(bannerConfig, true);

                Yodo1MasAdConfigCheckHelper.getInstance().checkTheNewAdConfig(currentActivity, " banner");
            });
        }
    }

    /**
     * With exceptCurrent true, the adapter on screen keeps its ad; null entries in the list are
     * skipped.
     */
    private void dismissBannerAdvertByConfig(Yodo1MasBannerConfig bannerConfig, boolean exceptCurrent) {
        if (bannerConfig == null) {
            return;
        }

        List<Yodo1MasBannerAdapterBase> bannerAdapters = bannerConfig.bannerAdapters;
        if (bannerAdapters == null) {
            return;
        }

        for (Yodo1MasBannerAdapterBase bannerAdapter : bannerAdapters) {
            if (exceptCurrent) {
                if (bannerConfig.curShowBannerAdapter != null && bannerConfig.curShowBannerAdapter.equals(bannerAdapter)) {
                    continue;
                }
            }

            if (bannerAdapter != null) {
                bannerAdapter.dismissBannerAdvert(true);
            }
        }
    }

    /**
     * Swaps the container's content to the given adapter's view, unless it is already shown or has
     * no view.
     */
    private void handleBannerView(Yodo1MasBannerConfig config, Yodo1MasBannerAdapterBase bestAdapter) {
        // 根据广告平台进行视图的添加操作
        if (config == null || config.bannerAdView == null) {
            return;
        }

        if (bestAdapter == null) {
            return;
        }

        // 当bestAdapter与当前正在显示的一致时，不予处理
        if (config.curShowBannerAdapter != null && config.curShowBannerAdapter.equals(bestAdapter)) {
            return;
        }

        View bannerView = bestAdapter.getBannerView();

        // 如果返回的bannerView为空，不予处理
        if (bannerView == null) {
            return;
        }

        // A View can have only one parent and addView throws if it already has one, so the view is
        // detached from its previous container first.
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }

        // Layout params are rebuilt for the config's banner size from the view's current params.
        bannerView.setLayoutParams(Yodo1MasBannerUtil.getLayoutParamsByBannerSize(Yodo1MasHelper.getInstance().getCurrentActivity(), config.size, bannerView.getLayoutParams()));
        FrameLayout bannerAdView = config.bannerAdView;
        bannerAdView.removeAllViews();
        bannerAdView.addView(bannerView);

        // 当指定广告来源为空时，视图的打开
        if (config.curShowBannerAdapter == null && config.bannerAdView.getVisibility() == View.VISIBLE) {
            callbackWithEvent(config, Yodo1MasAdEvent.CODE_OPENED);
        }

        // Assigned last, so the checks above still see the previously shown adapter.
        config.curShowBannerAdapter = bestAdapter;
    }

    /**
     * Stops the refresh timer, detaches and empties the container, tells the listener CODE_CLOSED,
     * removes the config from both sets so checkingLoadBannerAd no longer replays it, and
     * dismisses and clears its adapters.
     */
    public void destory(Yodo1MasBannerConfig bannerConfig) {
        Yodo1MasLog.d(TAG, "called mehtod destory");
        if (bannerConfig.timerTask != null) {
            bannerConfig.timerTask.cancel();
            bannerConfig.timerTask = null;
        }

        if (bannerConfig.timer != null) {
            bannerConfig.timer.cancel();
            bannerConfig.timer = null;
        }

        FrameLayout bannerAdView = bannerConfig.bannerAdView;
        if (bannerAdView != null && bannerAdView.getParent() != null) {
            if (bannerAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                bannerAdView.removeAllViews();
            }
        }

        callbackWithEvent(bannerConfig, Yodo1MasAdEvent.CODE_CLOSED);

        if (bannerConfigSet != null) {
            bannerConfigSet.remove(bannerConfig);
        }

        List<Yodo1MasBannerAdapterBase> bannerAdapters = bannerConfig.bannerAdapters;

        if (bannerAdapters != null) {
            for (Yodo1MasBannerAdapterBase bannerAdapter : bannerAdapters) {
                bannerAdapter.dismissBannerAdvert(true);
            }
            bannerConfig.bannerAdapters.clear();
        }

        existSet.remove(bannerConfig);
    }

    public void resetAllYodo1MasBannerAdView(Activity activity, boolean clear) {
        if (bannerConfigSet == null || bannerConfigSet.size() == 0) {
            return;
        }

        // Runs later on the UI thread and walks the live bannerConfigSet as it is at that time.
        activity.runOnUiThread(() -> {
            for (Yodo1MasBannerConfig bannerConfig : bannerConfigSet) {
                resetYodo1MasBannerAdView(bannerConfig, clear);
            }
        });
    }

    /**
     * Pre-load errors are reported after an exponential backoff and only while a listener is set.
     * retryAttempt grows before the delay is computed, so attempts 1 to 10 wait 2, 4, 8, 16, 32 s
     * and then 32 s each. From the 11th failure on, nothing is reported until loadBannerAd gets
     * past filtering and resets the count.
     */
    private void limitAndDelayCallbackWithErrorEvent(final Yodo1MasBannerConfig bannerConfig, final int eventCode, final int errorCode, String errorMessage) {
        if (bannerConfig == null) {
            return;
        }

        if (bannerConfig.retryAttempt < 10) {
            if (bannerConfig.listener != null) {
                bannerConfig.retryAttempt++;

                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, bannerConfig.retryAttempt)));

                final String message = errorMessage;
                bannerConfig.bannerAdView.postDelayed(() -> {
                    callbackWithErrorEvent(bannerConfig, eventCode, errorCode, message);
                }, delayMillis);
            }
        }
    }

    /**
     * The overloads below each build a Banner-typed Yodo1MasAdEvent and go through the same
     * dispatch.
     */
    private void callbackWithErrorEvent(Yodo1MasBannerConfig bannerConfig, int eventCode, int errorCode, String message) {
        Yodo1MasError error = new Yodo1MasError(errorCode, message);
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(eventCode, Yodo1Mas.AdType.Banner, error);
        callbackWithEvent(bannerConfig, event);
    }

    private void callbackWithErrorEvent(Yodo1MasBannerConfig bannerConfig, int eventCode, Yodo1MasError error) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(eventCode, Yodo1Mas.AdType.Banner, error);
        callbackWithEvent(bannerConfig, event);
    }

    private void callbackWithEvent(Yodo1MasBannerConfig config, int eventCode) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(eventCode, Yodo1Mas.AdType.Banner);
        callbackWithEvent(config, event);
    }

    /**
     * Maps event codes to listener methods; CODE_ERROR goes to onBannerAdFailedToOpen, and codes
     * not listed are ignored.
     */
    private void callbackWithEvent(Yodo1MasBannerConfig config, Yodo1MasAdEvent event) {

        if (config == null) {
            return;
        }

        Yodo1MasBannerAdListener listener = config.listener;
        if (listener == null) {
            return;
        }

        Yodo1MasBannerAdView bannerAdView = config.bannerAdView;
        final int eventCode = event.getCode();

        switch (eventCode) {
            case Yodo1MasAdEvent.CODE_LOADED: {
                listener.onBannerAdLoaded(bannerAdView);
            }
            break;
            case Yodo1MasAdEvent.CODE_LOAD_FAILED: {
                listener.onBannerAdFailedToLoad(bannerAdView, event.getError());
            }
            break;
            case Yodo1MasAdEvent.CODE_ERROR: {
                listener.onBannerAdFailedToOpen(bannerAdView, event.getError());
            }
            break;
            case Yodo1MasAdEvent.CODE_OPENED: {
                listener.onBannerAdOpened(bannerAdView);
            }
            break;
            case Yodo1MasAdEvent.CODE_CLOSED: {
                listener.onBannerAdClosed(bannerAdView);
            }
            break;
            case Yodo1MasAdEvent.CODE_PAY_REVENUE: {
                // Revenue is reported only when a revenue listener is set and an adapter is shown.
                Yodo1MasBannerAdRevenueListener revenueListener = config.revenueListener;
                if (revenueListener != null) {
                    Yodo1MasAdAdapterBase curShowBannerAdapter = config.curShowBannerAdapter;
                    if (curShowBannerAdapter != null) {
                        revenueListener.onBannerAdPayRevenue(bannerAdView, curShowBannerAdapter.adValue());
                    }
                }
            }
            break;
        }
    }
}
