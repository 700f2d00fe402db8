/*
 * Relays a rewarded adapter's load result to the debugger screen. onRewardAdvertLoad calls
 * loadSuccessful and onRewardAdvertError calls loadFail with the error's message, each through
 * runOnUiThread so the views change on the main thread. Opened, earned, closed, clicked and
 * revenue events leave the screen alone. After a show, the activity's own showSuccessful resets
 * the button.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;

public class RewardCallback implements Yodo1MasRewardAdapterBase.Callback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public RewardCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRewardAdvertLoad(Yodo1MasRewardAdapterBase base, Yodo1MasAdRequestResultInfo info) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}

	@Override
	public void onRewardAdvertError(Yodo1MasRewardAdapterBase base, Yodo1MasError error, Yodo1MasAdRequestResultInfo info) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadFail(error.getMessage());
			}
		});
	}

	@Override
	public void onRewardAdvertOpened(Yodo1MasRewardAdapterBase base) {

	}

	@Override
	public void onRewardAdvertEarned(Yodo1MasRewardAdapterBase base) {

	}

	@Override
	public void onRewardAdvertClosed(Yodo1MasRewardAdapterBase base) {

	}

	@Override
	public void onRewardAdvertClicked(Yodo1MasRewardAdapterBase base) {

	}

	@Override
	public void onRewardAdPayRevenue(Yodo1MasRewardAdapterBase base) {

	}
}
