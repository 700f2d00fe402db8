/*
 * Base for the per-network native ad adapters. Subclasses override the load methods and
 * getNativeAdView, then report results through callbackLoad, callbackError, callbackPayRevenue and
 * callbackClick. These update nativeState, send analytics and forward to the single registered
 * Callback, which in this package is the ad view. It also keeps an index into a list of unit ids
 * that getAdUniId can advance and getAdId reads. Open and revenue reporting depend on the price
 * type and on whether the ad view is already attached to a parent.
 */
package com.cyrevik.mas.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdAdapterBase;
import com.cyrevik.mas.ad.Yodo1MasAdPriceType;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Native 广告扩展层基础类
 *
 */
public class Yodo1MasNativeAdapterBase extends Yodo1MasAdAdapterBase {

    /**
     * Every forwarding call checks this for null, so events before setCallback only reach the
     * superclass and analytics.
     */
    private Callback callback;
    public String adSize;

    /**
     * Built from the runtime class, so each subclass gets its own tag, such as "[SomeAdapter]".
     */
    public final String TAG = String.format("[%s]", getClass().getSimpleName());
    /**
     * Null until callbackLoad sets LOADED, and set to NONE by destroyNative; isNativeAdLoaded
     * tests only for LOADED.
     */
    public Yodo1MasAdapterBase.AdvertState nativeState;

    private final List<Yodo1MasAdapterBase.AdId> unitIds;
    public Yodo1MasNativeAdViewBuilder builder;

    /**
     * Position in unitIds: getAdUniId(true) moves it forward and wraps to 0, and getAdId resets it
     * to 0 when out of range.
     */
    private int currentUniIdIndex = 0;

    public interface Callback {
        void onNativeAdLoad(Yodo1MasNativeAdapterBase nativeAd, View nativeAdView);  // 广告被加载
        void onNativeAdLoadFail(Yodo1MasNativeAdapterBase nativeAd, Yodo1MasError error); // 广告加载失败
        void onNativeAdClicked(Yodo1MasNativeAdapterBase nativeAd, View view);    // 广告被点击
        void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase nativeAd);   // 广告收益回调
    }

    public Yodo1MasNativeAdapterBase(List<Yodo1MasAdapterBase.AdId> unitIds) {
        this.unitIds = unitIds;
        this.adType = Yodo1Mas.AdType.Native;
    }

    /**
     * 处理 Native 广告打开事件
     */
    private void handleLoadedTrackEvent() {
        View nativeAdView = getNativeAdView();
        // This only reports when the view is attached. callbackLoad notifies the callback first,
        // so a view the callback attached during that call passes the check.
        if (nativeAdView != null && nativeAdView.getParent() != null) {
            // For non-Mediation prices, revenue and open are reported at load; the revenue call
            // then skips the open branch below, so open is not reported twice.
            if (getPriceType() != Yodo1MasAdPriceType.Mediation) {
                callbackPayRevenue();
                callbackOpen();
            }
        }
    }

    /**
     * 处理收益广告打开事件
     */
    private void handlePayRevTrackEvent() {
        View nativeAdView = getNativeAdView();
        if (nativeAdView != null && nativeAdView.getParent() != null) {
            // For Mediation prices, open is reported only when revenue arrives and the view is
            // attached.
            if (getPriceType() == Yodo1MasAdPriceType.Mediation) {
                callbackOpen();
            }
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onNativeAdClicked(this, getNativeAdView());
        }
    }

    @Override
    public void callbackError(Yodo1MasError error, String adError, String adMessage) {
        super.callbackError(error, adError, adMessage);
        if (callback != null) {
            callback.onNativeAdLoadFail(this, error);
        }
        // Every error reaches the callback, but only code -600202 is tracked as a request failure.
        if (error.getCode() == -600202) {
            Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Native, adError, adMessage);
        }
    }

    @Override
    public void callbackLoad() {
        super.callbackLoad();
        // Set before the callback runs, so isNativeAdLoaded already returns true inside
        // onNativeAdLoad.
        this.nativeState = Yodo1MasAdapterBase.AdvertState.LOADED;
        if (callback != null) {
            callback.onNativeAdLoad(this, getNativeAdView());
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Native, adSource);
        handleLoadedTrackEvent();
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        handlePayRevTrackEvent();
        if (callback != null) {
            callback.onNativeAdPayRevenue(this);
        }
    }

    /**
     * 销毁 Native 广告
     */
    public void destroyNative() {
        this.nativeState = Yodo1MasAdapterBase.AdvertState.NONE;
    }

    /**
     * 获取 Native 广告视图
     * @return   视图 View
     */
    public View getNativeAdView() {
        // Subclasses that report a load must return a real view here, because the ad view calls
        // getParent on the loaded adapter's view.
        return null;
    }

    /**
     * 判断 Native 广告是否加载
     * @return true: 已经加载
     */
    public boolean isNativeAdLoaded() {
        return nativeState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    /**
     * SDK 是否被初始化
     * @return  true: SDK 初始成功
     */
    public boolean isNetworkInited() {
        Yodo1MasAdapterBase.AdId id = getAdId();
        // With no current ad id, null is looked up as the network name; the result is true only if
        // the helper returns an adapter that reports its SDK as initialized.
        String networkName = id != null ? id.networkName : null;
        Yodo1MasAdapterBase adapter = Yodo1MasHelper.getInstance().getAdapter(networkName);
        return adapter != null && adapter.isInitSDK();
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 私有广告视图
     * @param viewClass   广告视图
     * @param activity    activity
     * @return    View
     */
    public View generateView(Class<? extends View> viewClass, Context activity) {
        View view = null;
        try {
            // viewClass must declare a constructor taking a single Context. Any failure, such as
            // no such constructor or an exception thrown in it, is printed and null is returned.
            Constructor<? extends View> constructor = viewClass.getDeclaredConstructor(Context.class);
            view = constructor.newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 加载
     * @param activity  activity
     * @param viewClass 私有广告视图
     */
    public void loadNativeAd(Activity activity, Class<? extends View> viewClass) {}

    /**
     * 加载
     * @param activity  activity
     * @param layoutId  xml 广告视图 id
     */
    public void loadNativeAd(Activity activity, int layoutId) {}

    /**
     * 加载
     * @param activity  activity
     */
    public void loadNativeAd(Activity activity) {}

    /**
     * 加载下一个 Native 广告
     */
    public void loadNextNativeAd() {}

    /**
     * 根据索引获取输入的广告id
     * @return id
     */
    public Yodo1MasAdapterBase.AdId getAdId() {
        // An out-of-range index is reset first: with 2 ids and index 5 it becomes 0, and with an
        // empty list null is returned.
        if (currentUniIdIndex >= unitIds.size() || currentUniIdIndex < 0) {
            currentUniIdIndex = 0;
        }
        return unitIds.size() > currentUniIdIndex ? unitIds.get(currentUniIdIndex) : null;
    }

    /**
     * 获取广告的 id，可以进行广告的升序获取
     * @param ascending  true: 顺序查找下一项； false：使用当前项
     * @return   广告 id
     */
    public String getAdUniId(boolean ascending) {
        if (unitIds == null || unitIds.size() == 0) return null;
        if (ascending) {
            // Wraps around: with 3 ids, index 2 goes to 0 and index 0 goes to 1. The chosen entry
            // is also stored in the inherited unitId field.
            if (currentUniIdIndex < unitIds.size() - 1) {
                currentUniIdIndex += 1;
            } else {
                currentUniIdIndex = 0;
            }
        }
        unitId = unitIds.get(currentUniIdIndex);
        return unitId.adId;
    }
}
