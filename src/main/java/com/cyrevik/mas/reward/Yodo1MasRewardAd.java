package com.cyrevik.mas.reward;

import android.os.Handler;
import android.os.Looper;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared rewarded ad, shaped like the interstitial and rewarded interstitial ads: it collects
 * adapters and turns their callbacks into listener events. Loading and showing are not written
 * yet, so no adapter is collected.
 */
public class Yodo1MasRewardAd {
    private final List<Yodo1MasRewardAdapterBase> adapters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    Yodo1MasRewardAdListener listener;
    private Yodo1MasRewardAdRevenueListener revenueListener;
    public boolean autoDelayIfLoadFail;
    private int retryAttempt;
    private int errorCount;

    private final Yodo1MasRewardAdapterBase.Callback callback = new Yodo1MasRewardAdapterBase.Callback() {
        @Override
        public void onRewardAdvertLoad(Yodo1MasRewardAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo) {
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
            if (error.getCode() == -600202) {
                errorCount++;
                if (errorCount >= adapters.size()) {
                    errorCount = 0;
                    if (listener != null) {
                        if (autoDelayIfLoadFail) {
                            retryAttempt++;
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
                            handler.postDelayed(() -> listener.onRewardAdFailedToLoad(Yodo1MasRewardAd.this, error), delayMillis);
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
            Yodo1MasHelper.getInstance().updateFullScreenAdState(Yodo1MasHelper.getInstance().getCurrentActivity(), false);
        }

        @Override
        public void onRewardAdvertOpened(Yodo1MasRewardAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardAdOpened(Yodo1MasRewardAd.this);
            }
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

    public static Yodo1MasRewardAd getInstance() {
        return HelperHolder.helper;
    }

    private Yodo1MasRewardAd() {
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
