package com.cyrevik.mas.appopenad;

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
 * Shared app open ad, shaped like the interstitial and rewarded interstitial ads: it collects
 * adapters and turns their callbacks into listener events. Loading and showing are not written
 * yet, so no adapter is collected.
 */
public class Yodo1MasAppOpenAd {
    private final List<Yodo1MasAppOpenAdapterBase> adapters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    Yodo1MasAppOpenAdListener listener;
    private Yodo1MasAppOpenAdRevenueListener revenueListener;
    public boolean autoDelayIfLoadFail;
    private int retryAttempt;
    private int errorCount;

    private final Yodo1MasAppOpenAdapterBase.Callback callback = new Yodo1MasAppOpenAdapterBase.Callback() {
        @Override
        public void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasAdRequestResultInfo resultInfo) {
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
                if (errorCount >= adapters.size()) {
                    errorCount = 0;
                    if (listener != null) {
                        if (autoDelayIfLoadFail) {
                            retryAttempt++;
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
                            handler.postDelayed(() -> listener.onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd.this, error), delayMillis);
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
                revenueListener.onAppOpenAdPayRevenue(Yodo1MasAppOpenAd.this, adapter.adValue());
            }
        }
    };

    public static Yodo1MasAppOpenAd getInstance() {
        return HelperHolder.helper;
    }

    private Yodo1MasAppOpenAd() {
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

    public static final class HelperHolder {
        public static final Yodo1MasAppOpenAd helper = new Yodo1MasAppOpenAd();

        private HelperHolder() {
        }
    }
}
