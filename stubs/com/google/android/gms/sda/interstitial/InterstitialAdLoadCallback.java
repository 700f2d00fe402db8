// Stand-in for the outside ad SDK's interstitial load callback (not available here).
package com.google.android.gms.sda.interstitial;

import com.google.android.gms.sda.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
