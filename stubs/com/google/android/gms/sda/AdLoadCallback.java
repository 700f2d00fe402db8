// Stand-in for the outside ad SDK's load callback (not available here): the answer to a load, each
// a no-op until overridden.
package com.google.android.gms.sda;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
