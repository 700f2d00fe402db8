/*
 * Relays an app-open adapter's load result to the debugger screen. A load calls loadSuccessful,
 * and an error calls loadFail with the error's message, each through runOnUiThread. Opened,
 * revenue, click and close events leave the screen as it is.
 */
package com.cyrevik.mas.debugger.config;

import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.error.Yodo1MasError;

public class AppOpenCallback implements Yodo1MasAppOpenAdapterBase.Callback {
	private final Yodo1MasDebuggerAdsConfigActivity activity;

	public AppOpenCallback(Yodo1MasDebuggerAdsConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase base, Yodo1MasAdRequestResultInfo info) {
		// runOnUiThread runs the block at once on the main thread and otherwise queues it there,
		// so the view updates in loadSuccessful happen on the main thread either way.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadSuccessful();
			}
		});
	}

	@Override
	public void onAppOpenAdvertError(Yodo1MasAppOpenAdapterBase base, Yodo1MasError error, Yodo1MasAdRequestResultInfo info) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadFail(error.getMessage());
			}
		});
	}

	@Override
	public void onAppOpenAdvertOpened(Yodo1MasAppOpenAdapterBase base) {

	}

	@Override
	public void onAppOpenAdvertPayRevenue(Yodo1MasAppOpenAdapterBase base) {

	}

	@Override
	public void onAppOpenAdvertClicked(Yodo1MasAppOpenAdapterBase base) {

	}

	@Override
	public void onAppOpenAdvertClosed(Yodo1MasAppOpenAdapterBase base) {

	}
}
