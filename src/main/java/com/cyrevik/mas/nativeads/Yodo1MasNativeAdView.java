/*
 * A LinearLayout that loads native ads from several network adapters at once and shows the view of
 * one that has loaded. loadAd waits for the SDK init broadcast if needed, then builds one adapter
 * per network and starts every load. The adapters report back through the Callback methods: a load
 * notifies the listener and then runs refreshView, which swaps in a loaded adapter's view and
 * reapplies the stored background color. destroy resets the load flags so loadAd can run again.
 * Placement and custom data are copied into the adapters only inside loadAd, so set them before
 * calling it.
 */
package com.cyrevik.mas.nativeads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class Yodo1MasNativeAdView extends LinearLayout implements Yodo1MasNativeAdapterBase.Callback {

    private static final String TAG = "com.cyrevik.mas.nativeads.Yodo1MasNativeAdView";

    /**
     * 自定义的广告视图
     */
    private Class<? extends View> layoutView;
    private Yodo1MasNativeAdViewBuilder builder;

    /**
     * xml 的广告视图
     */
    private int layoutId = -1;

    /**
     * 回调
     */
    Yodo1MasNativeAdListener listener;

    /**
     * 是否自动加载
     */
    private boolean autoLoad;

    /**
     * 加载重试次数
     */
    private int retryAttempt;

    private boolean hasOpen;
    /**
     * Set when loadAd starts the adapters and cleared only by destroy, so a second loadAd returns
     * early even if every adapter failed.
     */
    private boolean hasLoad;
    /**
     * Placement and custom data are handed to each adapter at loadAd; changing them later does not
     * reach adapters already created.
     */
    private String adPlacement;
    private String customData;
    /**
     * Kept as the raw string so refreshView can apply it again to whichever ad view is swapped in;
     * null means transparent.
     */
    private String adBackgroundColor;

    /**
     * Rebuilt by each loadAd that gets past the guards, and read by refreshView, isLoaded and
     * destroy.
     */
    private final List<Yodo1MasNativeAdapterBase> adapters = new ArrayList<>();
    /**
     * The adapter whose view is currently the child of this layout; null until the first
     * refreshView finds a loaded adapter.
     */
    private Yodo1MasNativeAdapterBase currentAdapter;

    /**
     * Native 广告收益回调
     */
    private Yodo1MasNativeAdRevenueListener revenueListener;

    public Yodo1MasNativeAdView(Context context) {
        super(context);
    }

    public Yodo1MasNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yodo1MasNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // autoLoad is checked so the receiver acts once, and so a broadcast arriving after
            // destroy has cleared the flag does nothing.
            if (autoLoad) {
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Called after unregistering, so this load passes the init check and cannot
                // register the receiver again.
                loadAd();
            }
        }
    };

    /**
     * Before init has completed the load waits for it. A load that is running or has loaded is
     * not started again. Each network of the config gives one adapter, which reports to this view
     * and gets its placement and custom data, as the banner helper does; all of them load at once.
     */
    public void loadAd() {
        if (!Yodo1MasHelper.getInstance().isInit()) {
            // Repeated loadAd calls before init register the receiver only once, because autoLoad
            // is already true.
            if (!autoLoad) {
                autoLoad = true;
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter(Yodo1MasHelper.ACTION_INIT_SUCCESSFUL));
            }
            return;
        }
        if (hasLoad) {
            return;
        }
        // Set before any adapter starts, so a loadAd call made while loads are running returns at
        // the check above.
        hasLoad = true;
        adapters.clear();
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForNative()) {
            Yodo1MasNativeAdapterBase adapter = network.getNativeAdapter();
            if (adapter != null) {
                adapter.setCallback(this);
                adapter.placement = adPlacement;
                adapter.customData = customData;
                adapters.add(adapter);
                // The view's context must be an Activity, or this cast throws ClassCastException.
                adapter.loadNativeAd((Activity) getContext());
            }
        }
    }

    /**
     * 自动刷新 View
     */
    private void refreshView() {
        Yodo1MasNativeAdapterBase targetRequestAdapter = null;
        if (!adapters.isEmpty()) {
            // No break, so the last loaded adapter in list order wins: with A and B both loaded,
            // B's view is shown.
            for (Yodo1MasNativeAdapterBase adapter : adapters) {
                if (adapter.isNativeAdLoaded()) {
                    targetRequestAdapter = adapter;
                }
            }
        }
        // The view is replaced when another adapter now wins, or when the same adapter's view is
        // no longer attached to this layout.
        if (targetRequestAdapter != null && (targetRequestAdapter != currentAdapter || targetRequestAdapter.getNativeAdView().getParent() != this)) {
            // refreshView only ever adds an ad view, so a child here is the one shown before; the
            // current adapter may since have loaded a new view of its own.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            currentAdapter = targetRequestAdapter;
            addView(currentAdapter.getNativeAdView(), new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        // Runs on every refresh, even when no view was swapped, so the current view always carries
        // the stored color.
        setAdBackgroundColor(adBackgroundColor);
    }

    /**
     * 销毁 Native 广告，释放资源
     */
    public void destroy() {
        if (!adapters.isEmpty()) {
            for (Yodo1MasNativeAdapterBase adapter : adapters) {
                 // destroyNative marks each adapter not loaded, so isLoaded returns false after
                 // destroy.
                 adapter.destroyNative();
            }
        }
        // Clearing these lets a later loadAd start a fresh set of adapters; clearing autoLoad also
        // voids a pending init wait.
        autoLoad = false;
        hasLoad = false;
        hasOpen = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 判断是否已经成功加载广告内容
     */
    public boolean isLoaded() {
        // True when any adapter has loaded, not only the one currently shown.
        if (!adapters.isEmpty()) {
            for (Yodo1MasNativeAdapterBase adapter : adapters) {
                 if (adapter.isNativeAdLoaded()) {
                     return true;
                 }
            }
        }
        return false;
    }

    /**
     * 设置 Native 广告视图背景色
     * @param adBackgroundColor  颜色值："#000000"
     */
    public void setAdBackgroundColor(String adBackgroundColor) {
        this.adBackgroundColor = adBackgroundColor;
        // Without a shown view the color is only stored, and refreshView applies it later.
        if (currentAdapter != null && currentAdapter.getNativeAdView() != null) {
            if (adBackgroundColor != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as "#GG0000".
                currentAdapter.getNativeAdView().setBackgroundColor(Color.parseColor(adBackgroundColor));
            } else {
                currentAdapter.getNativeAdView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 设置自定义数据
     * @param customData   自定义数据
     */
    public void setAdCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * 设置监听
     */
    public void setAdListener(Yodo1MasNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    /**
     * 设置 Native 广告收益回调
     * @param listener  listener
     */
    public void setAdRevenueListener(Yodo1MasNativeAdRevenueListener listener) {
        this.revenueListener = listener;
        // Setting null later does not turn revenue reporting for the native type back off.
        if (this.revenueListener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Native);
        }
    }

    /**
     * xml广告视图Id
     * @param layoutId  xml布局文件
     * @param builder   yodo1MasNativeAdViewBuilder
     */
    public void setLayoutId(int layoutId, Yodo1MasNativeAdViewBuilder builder) {
        this.builder  = builder;
        // layoutId and layoutView are exclusive: each setter clears the other, and -1 marks "no
        // xml layout".
        this.layoutId = layoutId;
        this.layoutView = null;
    }

    /**
     * 自定义广告视图
     * @param layoutView    自定义的视图类
     * @param builder       yodo1MasNativeAdViewBuilder
     */
    public void setLayoutView(Class<? extends View> layoutView, Yodo1MasNativeAdViewBuilder builder) {
        this.builder  = builder;
        this.layoutView = layoutView;
        this.layoutId = -1;
    }

    @Override
    public void onNativeAdLoad(Yodo1MasNativeAdapterBase nativeAd, View nativeAdView) {
        // The listener runs before refreshView, so inside it isLoaded is already true but the new
        // view may not yet be attached.
        if (listener != null) {
            listener.onNativeAdLoaded(this);
        }
        refreshView();
    }

    @Override
    public void onNativeAdLoadFail(Yodo1MasNativeAdapterBase nativeAd, Yodo1MasError error) {
        if (listener != null) {
            // Only failures with code -600202 reach the listener, and each adapter that fails with
            // it triggers a separate call, so two such failures give two calls.
            if (error.getCode() == -600202) {
                listener.onNativeAdFailedToLoad(this, error);
            }
        }
    }

    @Override
    public void onNativeAdClicked(Yodo1MasNativeAdapterBase nativeAd, View nativeAdView) {

    }

    @Override
    public void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase nativeAd) {
        if (revenueListener != null) {
            // The value comes from the adapter that reported the revenue, which may not be the one
            // currently shown.
            revenueListener.onNativedAdPayRevenue(this, nativeAd.adValue());
        }
    }
}
