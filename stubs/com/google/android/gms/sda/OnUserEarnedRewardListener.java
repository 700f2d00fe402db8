// Stand-in for the outside ad SDK's reward listener (not available here).
package com.google.android.gms.sda;

import com.google.android.gms.sda.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
