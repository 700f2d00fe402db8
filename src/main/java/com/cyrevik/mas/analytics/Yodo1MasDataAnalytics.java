/*
 * Static gateway for every analytics event in the SDK. initWithAppKey runs once: it loads the
 * server-side event blacklist, builds the app identity properties and hands them to
 * Yodo1MasThinkingData, then marks the class initialized and sends AppStart. The track methods
 * each assemble a JSONObject for one event type and funnel it through trackEvent. trackEvent drops
 * events sent before initialization or named in the blacklist, so those are lost rather than
 * queued. A per-ad-type revenue-report flag is also kept here, set by setRevenueReportByAdType and
 * read by the ad adapters.
 */
package com.cyrevik.mas.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.model.Yodo1MasSdkInitInfo;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasInitData;
import com.cyrevik.mas.utils.Yodo1MasSHA1Util;
import com.cyrevik.mas.utils.Yodo1MasSettingConfigUtil;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasDataAnalytics {

    private static final String TAG = "[Yodo1MasDataAnalytics]";
    /**
     * Event names that trackEvent silently drops. updateBlackList replaces the whole list at once.
     */
    private static final List<String> blackList = new ArrayList<>();
    // key: AdType, value: Boolean
    private static Map<String, Boolean> revReportMap;

    /**
     * Event names handed to Yodo1MasThinkingData. The public ones are used by the ad adapter base
     * class.
     */
    private static final String EVENT_APP_START = "AppStart";
    public static final String EVENT_AD_SHOW = "adShow";
    public static final String EVENT_AD_IMPRESSION = "adImpression";
    public static final String EVENT_AD_REWARDEARNED = "adRewardEarned";
    private static final String EVENT_IP_REGION = "ipRegion";
    private static final String EVENT_AD_PRIVACY = "adPrivacy";
    private static final String EVENT_SDK_INIT = "sdkInit";
    private static final String EVENT_SDK_INIT_CALLBACK = "sdkInitCallback";
    private static final String EVENT_AD_INIT = "adInit";

    private static final String EVENT_AD_NETWORK_INIT = "adNetworkInit";
    private static final String EVENT_AD_REQUEST = "adRequest";
    private static final String EVENT_AD_REQUEST_V2 = "adRequestV2";
    private static final String EVENT_UMP_PRIVACY = "umpPrivacy";

    private static final String EVENT_CUSTOM_SDK_CONFIG = "customSDKConfig";
    /**
     * Set once by initWithAppKey and never reset. It guards both re-initialization and every
     * trackEvent call.
     */
    private static boolean initialized;

    /**
     * True only when this type's name was registered through setRevenueReportByAdType. A null or
     * empty map, or a missing type, gives false.
     */
    public static boolean getRevenueReportByAdType(Yodo1Mas.AdType adType){
        if (revReportMap == null || revReportMap.size() == 0 || !revReportMap.containsKey(adType.getName())){
            return false;
        }
        return Boolean.TRUE.equals(revReportMap.get(adType.getName()));
    }

    /**
     * Builds the app identity properties passed to Yodo1MasThinkingData.initWithAppKey. Any
     * exception is logged and yields null, which initWithAppKey passes on unchanged.
     */
    private static JSONObject getSuperProperties(Context context, String gameKey) {

        try {

            JSONObject properties = new JSONObject();
            properties.put("gameKey", gameKey);
            // The string concatenation makes the value a string; a null package name becomes
            // "null".
            properties.put("gameBundleId", "" + Yodo1MasUtils.getPackageName(context));
            properties.put("sdkType", Yodo1MasUtils.getSdkType(context));
            properties.put("sdkVersion", Yodo1MasUtils.getMetaData(context, "MAS_SDK_VERSION_NAME", ""));
            properties.put("signature_sha1", Yodo1MasSHA1Util.getSHA1(context));

            // The manifest metadata value wins. The helper's store code is used only when that
            // value is empty.
            String publishChannelCode = Yodo1MasUtils.getMetaData(context, "PUBLISH_CHANNEL_CODE", "");
            if (TextUtils.isEmpty(publishChannelCode)) {
                publishChannelCode = Yodo1MasHelper.getInstance().getStoreCode();
            }
            properties.put("publishChannelCode", publishChannelCode);

            // add engineType, engineVersion; default return ""
            String engineType = Yodo1MasUtils.getMetaData(context, "engineType", "");
            if (!TextUtils.isEmpty(engineType)) {
                properties.put("engineType", engineType);
            }

            String engineVersion = Yodo1MasUtils.getMetaData(context, "engineVersion", "");
            if (!TextUtils.isEmpty(engineVersion)) {
                properties.put("engineVersion", engineVersion);
            }

            return properties;

        } catch (Exception ex) {
            Yodo1MasLog.d(TAG, "Failed to register super properties, the exception: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Can only run once. The context must be an Activity, or the cast throws ClassCastException.
     * The blacklist is loaded before initialized is set, so AppStart already obeys it. The flag is
     * set before AppStart is tracked, because trackEvent would otherwise drop that event.
     */
    public static void initWithAppKey(Context context, String gameKey) {

        if (initialized) {
            return;
        }

        Activity activity = (Activity)context;

        //设置黑名单
        updateBlackList(Yodo1MasSettingConfigUtil.getTDConfigBlackListOnServer(activity.getApplication()));

        // Debug mode comes from manifest metadata and is false when the key is absent.
        boolean debugMode = Yodo1MasUtils.getMetaData(context, "com.cyrevik.mas.data_analytics.DEBUG", false);

        JSONObject superProperties = getSuperProperties(context, gameKey);
        Yodo1MasThinkingData.initWithAppKey(context, superProperties, debugMode);

        initialized = true;

        // AppStart is sent with null properties.
        trackEvent(EVENT_APP_START, null);
    }

    /**
     * Entries are only ever added, and always as true, so a type stays flagged for the rest of the
     * process.
     */
    public static void setRevenueReportByAdType(Yodo1Mas.AdType adType){
        if (revReportMap == null){
            revReportMap = new HashMap<>();
        }
        revReportMap.put(adType.getName(), true);
    }

    /**
     * Static counterpart of the adapter's impression tracking, taking prepared values. It applies
     * the same placement default. Entries in adValueMap overwrite base keys of the same name.
     */
    public static void trackAdImpression(String adNetwork, String adNetworkVersion, Yodo1Mas.AdType adType, String placement, Map<String, Object> adValueMap, String customData) {
        JSONObject properties = new JSONObject();
        // adType must be non-null here, since both the default placement and its name are read
        // from it.
        placement = TextUtils.isEmpty(placement) || placement.equals("default") ? adType.getDefaultPlacement() : placement;
        try {

            properties.put("adType", adType.getName());
            properties.put("adNetwork", adNetwork);
            properties.put("adNetworkVersion", adNetworkVersion);
            properties.put("adPlacement", placement);

            if (adValueMap != null && !adValueMap.isEmpty()) {
                for (String key : adValueMap.keySet()) {
                    properties.put(key, adValueMap.get(key));
                }
            }

            String userIdentifier = Yodo1MasHelper.getInstance().getUserIdentifier();
            if (!TextUtils.isEmpty(userIdentifier)) {
                properties.put("userIdentifier", userIdentifier);
            }
            if (!TextUtils.isEmpty(customData)) {
                properties.put("customData", customData);
            }

            trackEvent(EVENT_AD_IMPRESSION, properties);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, "Track adImpression exception: " + e.getMessage());
        }
    }

    /**
     * initAction is "response" when init data came from the server, else "error". org.json's put
     * removes a key when its value is null, so a null errorMessage or apiVer is simply absent from
     * the event.
     */
    public static void trackAdInit(boolean initFromServer, int httpCode, String errorMessage, long duration, Yodo1MasInitData initData, boolean isAutoRetry, String apiVer, String sdkSrvId) {
        JSONObject properties = new JSONObject();
        String initAction = initFromServer ? "response" : "error";
        try {

            properties.put("initAction", initAction);
            properties.put("responseCode", httpCode);
            properties.put("failureMessage", errorMessage);
            properties.put("initDuration", duration);
            properties.put("isAutoRetry", isAutoRetry);
            properties.put("apiVersion", apiVer);
            if (!TextUtils.isEmpty(sdkSrvId)) {
                properties.put("sessionId", sdkSrvId);
            }

            // The interstitial capping and pacing values are added only when every object along
            // that chain exists.
            if (initData != null && initData.ad_network_config != null && initData.ad_network_config.interstitial != null && initData.ad_network_config.interstitial.times_setting != null) {
                double ivCappingDayLimit = initData.ad_network_config.interstitial.times_setting.capping_day_limit;
                double ivPacingFrequency = initData.ad_network_config.interstitial.times_setting.pacing_frequency;
                properties.put("ivCappingDayLimit", ivCappingDayLimit);
                properties.put("ivPacingFrequency", ivPacingFrequency);
            }

            trackEvent(EVENT_AD_INIT, properties);

        } catch (JSONException exception) {
            Yodo1MasLog.e(TAG, "Track adInit exception: " + exception.getMessage());
        }
    }

    /**
     * Only the map's values are sent, as a JSON array. The keys are discarded, and the order
     * follows HashMap iteration.
     */
    public static void trackAdNetworkInit(long duration, HashMap<String, JSONObject> resultDic, String sdkSrvId) {
        JSONObject properties = new JSONObject();
        try {

            properties.put("initDuration", duration);

            if (resultDic != null && !resultDic.isEmpty()) {

                JSONArray jsonArray = new JSONArray();

                for (Map.Entry<String, JSONObject> entry : resultDic.entrySet()) {
                    JSONObject jsonObject = entry.getValue();
                    jsonArray.put(jsonObject);
                }

                properties.put("networks", jsonArray);
            }
            if (!TextUtils.isEmpty(sdkSrvId)) {
                properties.put("sessionId", sdkSrvId);
            }

            trackEvent(EVENT_AD_NETWORK_INIT, properties);

        } catch (JSONException exception) {
            Yodo1MasLog.e(TAG, "Track adNetworkInit exception: " + exception.getMessage());
        }
    }

    /**
     * Only non-empty error details are kept, and they are forwarded with the FAIL result.
     */
    public static void trackAdRequestFail(String adNetwork, String adNetworkVersion, Yodo1Mas.AdType adType, String adError, String adMessage) {
        Map<String, Object> properties = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(adError)) {
            properties.put("adErrorCode", adError);
        }
        if (!TextUtils.isEmpty(adMessage)) {
            properties.put("adErrorMessage", adMessage);
        }
        trackAdRequest(adNetwork, adNetworkVersion, adType, AdResult.FAIL, properties);
    }

    /**
     * Passes a duration of 0, which the check below treats as unknown and leaves out.
     */
    public static void trackAdRequestSuccessful(String adNetwork, String adNetworkVersion, Yodo1Mas.AdType adType, String adSource) {
        trackAdRequestSuccessful(adNetwork, adNetworkVersion, adType, adSource, 0);
    }

    public static void trackAdRequestSuccessful(String adNetwork, String adNetworkVersion, Yodo1Mas.AdType adType, String adSource, long requestDuration) {
        Map<String, Object> properties = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(adSource)) {
            properties.put("adSource", adSource);
        }
        if (requestDuration > 0) {
            properties.put("durationMillisecond", requestDuration);
        }
        trackAdRequest(adNetwork, adNetworkVersion, adType, AdResult.SUCCESS, properties);
    }

    /**
     * The lowercase name strings are what appear as adResult property values, for example in the
     * adapter's show events.
     */
    public enum AdResult {
        SUCCESS("success"),
        FAIL("fail");

        public final String name;

        private AdResult(String name) {
            this.name = name;
        }
    }

    private static void trackAdRequest(String adNetwork, String adNetworkVersion, Yodo1Mas.AdType adType, AdResult adResult, Map<String, Object> properties) {

    }

    /**
     * A null payload is ignored rather than sent as an event without properties.
     */
    public static void trackIpRegion(JSONObject properties) {
        if (properties == null) {
            return;
        }

        trackEvent(EVENT_IP_REGION, properties);
    }

    /**
     * Each of GDPR, COPPA and CCPA is sent twice: as the given string and as a boolean value. The
     * policy version and both links are included only when non-empty. openTime is reported under
     * the key duration.
     */
    public static void trackPrivacy(boolean enablePrivacyDialog, String gdpr, String coppa, String ccpa, boolean gdprValue, boolean coppaValue, boolean ccpaValue, String policyVersion, long openTime,
                                    String privacyLink, String termsLink, String umpOnLocal) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("enablePrivacyDialog", enablePrivacyDialog);
            properties.put("GDPR", gdpr);
            properties.put("COPPA", coppa);
            properties.put("CCPA", ccpa);
            properties.put("GDPRValue", gdprValue);
            properties.put("COPPAValue", coppaValue);
            properties.put("CCPAValue", ccpaValue);
            if (!TextUtils.isEmpty(policyVersion)) {
                properties.put("policyVersion", policyVersion);
            }
            properties.put("duration", openTime);
            if (!TextUtils.isEmpty(privacyLink)) {
                properties.put("cusotmPrivacyLink", privacyLink);
            }
            if (!TextUtils.isEmpty(termsLink)) {
                properties.put("cusotmTermsLink", termsLink);
            }
            properties.put("umpOnLocal", umpOnLocal);

            trackEvent(EVENT_AD_PRIVACY, properties);

        } catch (JSONException exception) {
            Yodo1MasLog.e(TAG, "Track privacy exception: " + exception.getMessage());
        }
    }

    /**
     * info must be non-null, because its fields are read directly. Any exception, not only
     * JSONException, is caught and logged.
     */
    public static void trackSdkInit(Yodo1MasSdkInitInfo info) {
        JSONObject properties = new JSONObject();
        try {
            if (!TextUtils.isEmpty(info.sessionId)) {
                properties.put("sessionId", info.sessionId);
            }
            if (!TextUtils.isEmpty(info.apiVersion)) {
                properties.put("apiVersion", info.apiVersion);
            }
            properties.put("duration", info.duration);
            if (!TextUtils.isEmpty(info.result)) {
                properties.put("result", info.result);
            }
            properties.put("showAgePop", info.showAgePop);
            properties.put("showUMPPop", info.showUMPPop);
            properties.put("adInitFromCache", info.adInitFromCache);

            trackEvent(EVENT_SDK_INIT, properties);

        } catch (Exception exception) {
            Yodo1MasLog.e(TAG, "Track sdkInit exception: " + exception.getMessage());
        }

    }

    /**
     * An errorCode of 0 is treated as no error and left out of the properties.
     */
    public static void trackSdkInitCallback(String sessionId, long duration, String result, int errorCode, String errorMessage) {
        JSONObject properties = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sessionId)) {
                properties.put("sessionId", sessionId);
            }
            properties.put("duration", duration);
            if (!TextUtils.isEmpty(result)) {
                properties.put("result", result);
            }
            if (errorCode != 0) {
                properties.put("errorCode", errorCode);
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                properties.put("errorMessage", errorMessage);
            }

            trackEvent(EVENT_SDK_INIT_CALLBACK, properties);

        } catch (Exception exception) {
            Yodo1MasLog.e(TAG, "Track sdkInit exception: " + exception.getMessage());
        }

    }

    /**
     * Single exit point for every event. It drops events before initialization and blacklisted
     * names, and may forward null properties, as AppStart does.
     */
    public static void trackEvent(String event, JSONObject properties) {
        if (!initialized) {
            return;
        }
        if (blackList.contains(event)) {
            return;
        }
        Yodo1MasThinkingData.trackEvent(event, properties);
    }

    public static void trackUmpPrivacy(JSONObject properties) {
        if (properties == null) {
            return;
        }
        trackEvent(EVENT_UMP_PRIVACY, properties);
    }

    public static void trackAdRequestV2(JSONObject properties) {
        trackEvent(EVENT_AD_REQUEST_V2, properties);
    }

    public static void trackCustomSDKConfig(JSONObject properties) {
        trackEvent(EVENT_CUSTOM_SDK_CONFIG, properties);
    }

    /**
     * Null or empty input keeps the current list. The clear happens only after the JSON array
     * parses, so malformed text leaves the old list in place. For example,
     * ["adShow","adRequestV2"] makes trackEvent drop both of those events from then on.
     */
    public static void updateBlackList(String blackList) {
        if (TextUtils.isEmpty(blackList)) return;
        try {
            JSONArray events = new JSONArray(blackList);
            Yodo1MasDataAnalytics.blackList.clear();
            if (events.length() > 0) {
                for (int i = 0; i < events.length(); i++) {
                    String event = events.getString(i);
                    Yodo1MasDataAnalytics.blackList.add(event);
                }
            }
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, e.getMessage());
        }

    }

}
