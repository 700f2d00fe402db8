// Stand-in for the outside ad SDK's banner listener (not available here): the events of an AdView,
// each a no-op until overridden.
package com.google.android.gms.sda;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
