/*
 * Plain mutable record handed to adapter callbacks, such as the app open ones, as resultInfo; all
 * fields are public, none are checked, and any may be null or zero.
 */
package com.cyrevik.mas.analytics.model;

import com.cyrevik.mas.Yodo1Mas;

import java.util.List;

/**
 * The outcome of one ad request, with the waterfall of network attempts, for the adRequestV2
 * event.
 */
public class Yodo1MasAdRequestResultInfo {
    public boolean isMaxMediation;
    public String mediationName;
    public Yodo1Mas.AdType adType;
    public String adResult;
    public String adCurrentMediation;
    public String mediationUnitId;
    public String adErrorCode;
    public String adErrorMessage;
    public String adCurrentSource;
    public List<Yodo1MasWaterfallInfo> waterfallInfoList;
    public long adDuration;

    /**
     * One attempt of the waterfall; the list order is whatever the filler adds, and nothing here
     * sorts or limits it.
     */
    public static class Yodo1MasWaterfallInfo {
        public String adNetwork;
        public String placement_id;
        public long duration;
        public String result;
        public String errorCode;
        public String errorMessage;
        public String mediation;
    }
}
