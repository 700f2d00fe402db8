/*
 * Turns the waterfall of a finished Max load into what the nivolppa format adapters report. That
 * is the network that filled it, and an adRequestV2 result built on the generic mediation result
 * with one entry added per network tried. Both methods accept a null waterfall, and no
 * header-bidding unit is ever returned.
 */
package com.cyrevik.mas.mediation.nivolppa;

import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.nivolppa.mediation.MaxError;
import com.nivolppa.mediation.MaxNetworkResponseInfo;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasAdRequestTrackUtil;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;

import java.util.ArrayList;

/**
 * What the nivolppa Max format adapters read from a load's waterfall: the network that filled it
 * and the request result for the adRequestV2 event.
 */
public class Yodo1MasnivolppaMaxUtil {
    /**
     * Label stored as the mediation name, the current mediation and each entry's mediation.
     */
    public static final String MAX_MEDIATION = "MAX";

    /**
     * The name of the network whose response filled the load; null when none did.
     */
    public static String getLoadedNetworkName(MaxAdWaterfallInfo waterfall) {
        if (waterfall == null) {
            return null;
        }
        // Responses are scanned in order, and the first one marked AD_LOADED wins.
        for (MaxNetworkResponseInfo response : waterfall.getNetworkResponses()) {
            if (response.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                // The raw SDK name is returned, not mapped through the network name table as the
                // result entries are.
                return response.getMediatedNetwork().getName();
            }
        }
        return null;
    }

    /**
     * The request result of a Max load: the single-step result of the load itself, marked as Max
     * mediation with the load's own duration, and one waterfall entry per network that the
     * waterfall tried (with its latency and, for a failed one, its error).
     */
    public static Yodo1MasAdRequestResultInfo getAdRequestResult(Yodo1Mas.AdType adType, String adCurrentSource, String mediationUnitId,
                                                                 boolean success, long duration, MaxAdWaterfallInfo waterfall,
                                                                 String adErrorCode, String adErrorMessage) {
        Yodo1MasAdRequestResultInfo result = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(adType, adCurrentSource,
                mediationUnitId, success, duration, adErrorCode, adErrorMessage);
        // These fields override the generic result, which knows nothing of Max.
        result.isMaxMediation = true;
        result.mediationName = MAX_MEDIATION;
        result.adCurrentMediation = MAX_MEDIATION;
        result.adDuration = duration;
        // The list is always set, so a null waterfall yields an empty list rather than null.
        result.waterfallInfoList = new ArrayList<>();
        if (waterfall == null) {
            return result;
        }
        for (MaxNetworkResponseInfo response : waterfall.getNetworkResponses()) {
            // Networks the waterfall never reached are left out: responses that loaded, failed and
            // were not attempted give two entries, SUCCESS then FAIL.
            if (response.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED) {
                continue;
            }
            // Any attempted state other than AD_LOADED counts as a failure.
            boolean loaded = response.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOADED;
            Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo waterfallInfo = new Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo();
            waterfallInfo.adNetwork = Yodo1MasNetworkNameUtils.getNetworkName(response.getMediatedNetwork().getName());
            // Every entry carries the Max unit id, not the network's own placement.
            waterfallInfo.placement_id = mediationUnitId;
            // Each entry's duration is that network's own latency, while adDuration covers the
            // whole load.
            waterfallInfo.duration = response.getLatencyMillis();
            waterfallInfo.result = (loaded ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
            MaxError error = response.getError();
            // Error fields stay unset for a response without an error, such as the loaded one.
            if (error != null) {
                waterfallInfo.errorCode = String.valueOf(error.getCode());
                waterfallInfo.errorMessage = error.getMessage();
            }
            waterfallInfo.mediation = MAX_MEDIATION;
            result.waterfallInfoList.add(waterfallInfo);
        }
        return result;
    }

    /**
     * The header-bidding slot of a placement. The init config gives a placement only its network,
     * unit id and price, and names no such slot, so there is none and the pre-bid is skipped.
     */
    public static String getAmazonUnitId(Yodo1MasAdapterBase.AdId adId) {
        // Always null, whatever the AdId.
        return null;
    }
}
