/*
 * Wraps one failed native ad load as a Runnable; run passes the stored view and error to that
 * view's listener, which must be set by then, since run does not check it for null.
 */
package com.cyrevik.mas.nativeads;

import com.cyrevik.mas.error.Yodo1MasError;

public class NativeAdFailedRunnable implements Runnable {

    public final Yodo1MasNativeAdView adView;
    public final Yodo1MasError error;

    public NativeAdFailedRunnable(Yodo1MasNativeAdView adView, Yodo1MasError error){
        this.adView = adView;
        this.error = error;
    }

    @Override
    public void run() {
        adView.listener.onNativeAdFailedToLoad(adView, error);
    }
}
