/*
 * Relays a native adapter's load result to the debugger screen, posting loadSuccessful, or
 * loadFail with the error message, to the UI thread. The view handed to onNativeAdLoad stays here.
 * showAd later takes the view from the adapter's getNativeAdView instead. Click and revenue events
 * change nothing.
 */
package com.cyrevik.mas.debugger.config;

import android.view.View;

import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;

public class NativeCallback implements Yodo1MasNativeAdapterBase.Callback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public NativeCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNativeAdLoad(Yodo1MasNativeAdapterBase base, View view) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}

	@Override
	public void onNativeAdLoadFail(Yodo1MasNativeAdapterBase base, Yodo1MasError error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadFail(error.getMessage());
			}
		});
	}

	@Override
	public void onNativeAdClicked(Yodo1MasNativeAdapterBase base, View view) {

	}

	@Override
	public void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase base) {

	}
}
