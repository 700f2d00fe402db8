// Stand-in for the LevelPlay SDK's LevelPlayAdError; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.mediation;

import com.ecruosnori.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the LevelPlay SDK's LevelPlayAdError: an ad's error as the publisher gets it (code
 * 0 and no message without one).
 */
public class LevelPlayAdError {

    private final IronSourceError error;

    public LevelPlayAdError(IronSourceError error) {
        this.error = error;
    }

    public int getErrorCode() {
        return error == null ? 0 : error.getErrorCode();
    }

    public String getErrorMessage() {
        return error == null ? null : error.getErrorMessage();
    }
}
