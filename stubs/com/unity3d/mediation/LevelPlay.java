// Stand-in for the LevelPlay SDK's LevelPlay; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay SDK's LevelPlay: here only its ad formats.
 */
public class LevelPlay {

    public enum AdFormat {
        REWARDED, INTERSTITIAL, BANNER, NATIVE_AD
    }
}
