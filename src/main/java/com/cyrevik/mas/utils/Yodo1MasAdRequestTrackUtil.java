/*
 * Builds and accumulates ad-request analytics. A per-request result record, made here for the
 * built-in mediation with one waterfall entry, is fed into trackAdRequest. That method appends
 * mediation and waterfall entries to a running JSONObject that the caller keeps between calls. On
 * the call that marks the request all finished, the object is summarized and sent to
 * Yodo1MasDataAnalytics, and null is returned, so the caller starts the next request from null. A
 * logging helper prints the first waterfall entry of a failed result.
 */
package com.cyrevik.mas.utils;

import android.text.TextUtils;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yodo1MasAdRequestTrackUtil {
    private static final String TAG = "Yodo1MasAdRequestTrackU";

    /**
     * The result and its only waterfall entry share the same success flag, error code and message;
     * the record is marked as not MAX mediation, so trackAdRequest computes its adDuration itself
     * on the finishing call.
     */
    public static Yodo1MasAdRequestResultInfo getYodo1MediationAdRequestResult(Yodo1Mas.AdType adType, String adCurrentSource,
                                                                               String mediationUnitId, boolean success,
                                                                               long duration, String adErrorCode, String adErrorMessage) {
        Yodo1MasAdRequestResultInfo yodo1MasAdRequestResultInfo = new Yodo1MasAdRequestResultInfo();
        yodo1MasAdRequestResultInfo.isMaxMediation = false;
        yodo1MasAdRequestResultInfo.mediationName = AD_REQUEST_V2_YODO1_MEDIATION;
        yodo1MasAdRequestResultInfo.adType = adType;
        yodo1MasAdRequestResultInfo.adResult = (success ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
        yodo1MasAdRequestResultInfo.adCurrentMediation = AD_REQUEST_V2_YODO1_MEDIATION;
        yodo1MasAdRequestResultInfo.mediationUnitId = mediationUnitId;
        yodo1MasAdRequestResultInfo.adErrorCode = adErrorCode;
        yodo1MasAdRequestResultInfo.adErrorMessage = adErrorMessage;
        // The source is recorded on the result only on success, while the waterfall entry below
        // keeps adCurrentSource either way.
        if (success) {
            yodo1MasAdRequestResultInfo.adCurrentSource = adCurrentSource;
        }
        ArrayList<Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo> yodo1MasWaterfallArrayList = new ArrayList<>(1);
        Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo waterfallInfo = new Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo();
        waterfallInfo.adNetwork = adCurrentSource;
        waterfallInfo.placement_id = mediationUnitId;
        waterfallInfo.duration = duration;
        waterfallInfo.result = (success ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
        waterfallInfo.errorCode = adErrorCode;
        waterfallInfo.errorMessage = adErrorMessage;
        waterfallInfo.mediation = AD_REQUEST_V2_YODO1_MEDIATION;
        yodo1MasWaterfallArrayList.add(waterfallInfo);
        yodo1MasAdRequestResultInfo.waterfallInfoList = yodo1MasWaterfallArrayList;
        return yodo1MasAdRequestResultInfo;
    }

    public static void printNetworkLoadFailedCallback(Yodo1MasAdRequestResultInfo yodo1MasAdRequestResultInfo, boolean isLoadResponsed, Object self, String name) {
        try {
            // Only the first waterfall entry is logged; a null or empty list throws, and the catch
            // logs the exception message instead.
            Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo yodo1MasWaterfallInfo = yodo1MasAdRequestResultInfo.waterfallInfoList.get(0);
            StringBuilder log = new StringBuilder("callbackError: ");
            log.append("adType: ");
            log.append(yodo1MasAdRequestResultInfo.adType);
            log.append(" instance is: ");
            log.append(self);
            log.append(" name: ");
            log.append(name);
            log.append(" isLoadResponsed:");
            log.append(isLoadResponsed);
            log.append(" mediationName: ");
            log.append(yodo1MasAdRequestResultInfo.mediationName);
            log.append(" waterfall placement_id: ");
            log.append(yodo1MasWaterfallInfo.placement_id);
            log.append(" duration: ");
            log.append(yodo1MasWaterfallInfo.duration);
            log.append(" errorCode: ");
            log.append(yodo1MasWaterfallInfo.errorCode);
            log.append(" errorMessage: ");
            log.append(yodo1MasWaterfallInfo.errorMessage);
            Yodo1MasLog.d(TAG, log.toString());
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Used as the mediation name, current mediation and waterfall mediation of records built in
     * this class.
     */
    public static final String AD_REQUEST_V2_YODO1_MEDIATION = "EXAMPLECO";

    /**
     * adRequest may be null and is then created; the return value is the object to pass in on the
     * next call, or null after reporting. A null result info returns adRequest unchanged, and any
     * exception is logged and the partly updated object returned.
     */
    public static JSONObject trackAdRequest(JSONObject adRequest,
                                            long adRequestBeginTime,
                                            Yodo1MasAdRequestResultInfo yodo1MasAdRequestResultInfo, boolean allFinished) {
        /*
         report v2
        */
        if (yodo1MasAdRequestResultInfo == null) {
            return adRequest;
        }
        if (adRequest == null) {
            adRequest = new JSONObject();
        }

        long adTotalDuration = 0;
        try {
            // Total time is measured only on the finishing call and is 0 before it; for example, a
            // begin time of 1000 ms and a current time of 4000 ms give 3000.
            adTotalDuration = allFinished ? System.currentTimeMillis() - adRequestBeginTime : 0;
            // A mediation entry is added for every MAX result, and for any other result only on
            // the finishing call.
            if (yodo1MasAdRequestResultInfo.isMaxMediation || allFinished) {
                JSONArray jsonArrayAdRequest;
                if (adRequest.has("mediations")) {
                    jsonArrayAdRequest = adRequest.getJSONArray("mediations");
                } else {
                    jsonArrayAdRequest = new JSONArray();
                }
                JSONObject jsonObjectMediation = new JSONObject();
                jsonObjectMediation.put("name", yodo1MasAdRequestResultInfo.mediationName);
                jsonObjectMediation.put("result", yodo1MasAdRequestResultInfo.adResult);
                if (!TextUtils.isEmpty(yodo1MasAdRequestResultInfo.mediationUnitId)) {
                    jsonObjectMediation.put("unit_id", yodo1MasAdRequestResultInfo.mediationUnitId);
                }
                if (!yodo1MasAdRequestResultInfo.isMaxMediation) {
                    // lastDuration ends as the duration of the last earlier mediation entry that
                    // has one, not their sum; for example, a total of 3000 and a prior entry of
                    // 1200 give this result an adDuration of 1800.
                    long lastDuration = 0;
                    for (int i = 0; i < jsonArrayAdRequest.length(); i++) {
                        JSONObject jsonObject = jsonArrayAdRequest.getJSONObject(i);
                        if (jsonObject != null && jsonObject.has("duration")) {
                            lastDuration = jsonObject.getLong("duration");
                        }
                    }
                    yodo1MasAdRequestResultInfo.adDuration = adTotalDuration - lastDuration;
                }
                // MAX results keep the adDuration they arrived with.
                jsonObjectMediation.put("duration", yodo1MasAdRequestResultInfo.adDuration);

                jsonArrayAdRequest.put(jsonObjectMediation);
                adRequest.put("mediations", jsonArrayAdRequest);
            }
            JSONArray jsonArrayAdRequest;
            if (adRequest.has("waterfalls")) {
                jsonArrayAdRequest = adRequest.getJSONArray("waterfalls");
            } else {
                jsonArrayAdRequest = new JSONArray();
            }
            List<Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo> yodo1MasWaterfallInfoList = yodo1MasAdRequestResultInfo.waterfallInfoList;
            // Each waterfall entry becomes one JSON object appended after those from earlier
            // calls, and empty error fields are left out.
            if (yodo1MasWaterfallInfoList != null) {
                for (Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo yodo1MasWaterfallInfo : yodo1MasWaterfallInfoList) {
                    JSONObject jsonObjectWaterfall = new JSONObject();
                    jsonObjectWaterfall.put("adNetwork", yodo1MasWaterfallInfo.adNetwork);
                    jsonObjectWaterfall.put("mediation", yodo1MasWaterfallInfo.mediation);
                    jsonObjectWaterfall.put("duration", yodo1MasWaterfallInfo.duration);
                    jsonObjectWaterfall.put("result", yodo1MasWaterfallInfo.result);
                    jsonObjectWaterfall.put("placement_id", yodo1MasWaterfallInfo.placement_id);

                    if (!TextUtils.isEmpty(yodo1MasWaterfallInfo.errorCode)) {
                        jsonObjectWaterfall.put("errorCode", yodo1MasWaterfallInfo.errorCode);
                    }
                    if (!TextUtils.isEmpty(yodo1MasWaterfallInfo.errorMessage)) {
                        jsonObjectWaterfall.put("errorMessage", yodo1MasWaterfallInfo.errorMessage);
                    }
                    jsonArrayAdRequest.put(jsonObjectWaterfall);
                }
            }
            // The key is written only when there is at least one entry, so a request with none has
            // no waterfalls array.
            if (jsonArrayAdRequest.length() > 0) {
                adRequest.put("waterfalls", jsonArrayAdRequest);
            }
            if (allFinished) {
                adRequest.put("adDuration", adTotalDuration);
                // A null adType throws here, and the catch then logs it, so no report is sent.
                adRequest.put("adType", yodo1MasAdRequestResultInfo.adType.getName());
                adRequest.put("adResult", yodo1MasAdRequestResultInfo.adResult);
                adRequest.put("adErrorCode", yodo1MasAdRequestResultInfo.adErrorCode);
                adRequest.put("adErrorMessage", yodo1MasAdRequestResultInfo.adErrorMessage);
                adRequest.put("adCurrentSource", yodo1MasAdRequestResultInfo.adCurrentSource);
                adRequest.put("adCurrentMediation", yodo1MasAdRequestResultInfo.adCurrentMediation);

                // The report is a fresh object parsed from the serialized text, and adRequest is
                // then cleared so the next request starts empty.
                JSONObject report = new JSONObject(adRequest.toString());
                Yodo1MasDataAnalytics.trackAdRequestV2(report);
                adRequest = null;
            }
        } catch (Exception exception) {
            Yodo1MasLog.d(TAG, exception.getMessage());
        }
        return adRequest;
    }

}
