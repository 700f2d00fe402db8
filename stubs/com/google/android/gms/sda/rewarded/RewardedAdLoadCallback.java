// Stand-in for the outside ad SDK's rewarded load callback (not available here).
package com.google.android.gms.sda.rewarded;

import com.google.android.gms.sda.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
