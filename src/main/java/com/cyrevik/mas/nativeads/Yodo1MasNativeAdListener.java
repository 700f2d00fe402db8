package com.cyrevik.mas.nativeads;

import com.cyrevik.mas.error.Yodo1MasError;

/**
 * Receives load results for a native ad view; both callbacks pass the container view, not the
 * adapter.
 */
public interface Yodo1MasNativeAdListener {

    /**
     * 广告被加载
     *
     * @param nativeAdView  自己定义的 Native 广告视图
     */
    void onNativeAdLoaded(Yodo1MasNativeAdView nativeAdView);

    /**
     * 广告加载失败
     *
     * @param nativeAdView      自己定义的 Native 广告视图
     * @param error             报错信息
     */
    void onNativeAdFailedToLoad(Yodo1MasNativeAdView nativeAdView, Yodo1MasError error);
}
