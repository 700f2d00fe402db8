// Stand-in for the outside ad SDK's reward item (not available here): the reward a shown rewarded
// ad hands to its listener.
package com.google.android.gms.sda.rewarded;

public interface RewardItem {
}
