/*
 * Relays a rewarded-interstitial adapter's load result to the debugger screen. A load posts
 * loadSuccessful to the UI thread, and an error posts loadFail with the error message. Unlike the
 * rewarded and interstitial callbacks, its load and error methods get no request result info. The
 * other five events leave the screen as it is.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class RewardedInterstitialCallback implements Yodo1MasRewardedInterstitialAdapterBase.Callback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public RewardedInterstitialCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRewardedInterstitialAdvertLoad(Yodo1MasRewardedInterstitialAdapterBase adapter) {
		// Queued on the UI thread because loadSuccessful re-enables, selects and relabels the
		// button.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}

	@Override
	public void onRewardedInterstitialAdvertError(Yodo1MasRewardedInterstitialAdapterBase adapter, Yodo1MasError error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message follows "fail: " in the status view, and the button stays a load
				// button for a retry.
				activity.loadFail(error.getMessage());
			}
		});
	}

	@Override
	public void onRewardedInterstitialAdvertOpened(Yodo1MasRewardedInterstitialAdapterBase adapter) {

	}

	@Override
	public void onRewardedInterstitialAdvertEarned(Yodo1MasRewardedInterstitialAdapterBase adapter) {

	}

	@Override
	public void onRewardedInterstitialAdvertClosed(Yodo1MasRewardedInterstitialAdapterBase adapter) {

	}

	@Override
	public void onRewardedInterstitialAdvertClicked(Yodo1MasRewardedInterstitialAdapterBase adapter) {

	}

	@Override
	public void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAdapterBase adapter) {

	}
}
