// Stand-in for the outside ad SDK's full-screen content callback (not available here): the events
// of a shown full-screen ad, each a no-op until overridden.
package com.google.android.gms.sda;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
