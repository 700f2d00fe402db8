/*
 * Relays an interstitial adapter's load result to the debugger screen. Success calls
 * loadSuccessful, which turns the button into a show button. An error calls loadFail with the
 * error's message, which keeps it a load button. Opened, revenue, click and close events change
 * nothing.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;

public class InterstitialCallback implements Yodo1MasInterstitialAdapterBase.Callback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public InterstitialCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInterstitialAdvertLoad(Yodo1MasInterstitialAdapterBase base, Yodo1MasAdRequestResultInfo info) {
		// Queued on the main thread because loadSuccessful re-enables and relabels the button.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}

	@Override
	public void onInterstitialAdvertError(Yodo1MasInterstitialAdapterBase base, Yodo1MasError error, Yodo1MasAdRequestResultInfo info) {
		// Runs on the main thread because loadFail writes to the status view and the button; the
		// error's message becomes the text after "fail: ".
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadFail(error.getMessage());
			}
		});
	}

	@Override
	public void onInterstitialAdvertOpened(Yodo1MasInterstitialAdapterBase base) {

	}

	@Override
	public void onInterstitialAdvertPayRevenue(Yodo1MasInterstitialAdapterBase base) {

	}

	@Override
	public void onInterstitialAdvertClicked(Yodo1MasInterstitialAdapterBase base) {

	}

	@Override
	public void onInterstitialAdvertClosed(Yodo1MasInterstitialAdapterBase base) {

	}
}
