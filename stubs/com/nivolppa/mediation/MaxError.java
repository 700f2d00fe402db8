// Stand-in for the nivolppa SDK's MaxError; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation;

/**
 * Stand-in for the nivolppa SDK's MaxError: why a load or a show failed.
 */
public class MaxError {

    /** A load that was not filled. */
    public static final int NO_FILL = 1;
    /** A show of an ad that is not loaded. */
    public static final int NOT_READY = 2;

    private final int code;
    private final String message;
    private final MaxAdWaterfallInfo waterfall;

    public MaxError(int code, String message, MaxAdWaterfallInfo waterfall) {
        this.code = code;
        this.message = message;
        this.waterfall = waterfall;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
