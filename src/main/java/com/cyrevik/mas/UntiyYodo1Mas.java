/*
 * Connects Unity scripts to the Yodo1Mas ad library. Static entry points take JSON strings and
 * parse them into per-format config objects. They drive either the library's shared ad instances
 * or cached banner and native views on the UI thread, and report results back through
 * UnityPlayer.UnitySendMessage. initMas stores the receiving game object and method, which every
 * listener reads when it fires; sendMessage drops messages while either is empty. Each outgoing
 * message is an envelope with a numeric flag and a data string that holds nested JSON. Banner and
 * native views live in static maps keyed by indexId, so several can coexist and their events can
 * say which one fired.
 */
package com.cyrevik.mas;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyrevik.mas.ad.Yodo1MasAdValue;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAd;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdListener;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdRevenueListener;
import com.cyrevik.mas.banner.Yodo1MasBannerAdListener;
import com.cyrevik.mas.banner.Yodo1MasBannerAdRevenueListener;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdView;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.helper.model.Yodo1MasUserPrivacyConfig;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAd;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdRevenueListener;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdListener;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdRevenueListener;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdView;
import com.cyrevik.mas.reward.Yodo1MasRewardAd;
import com.cyrevik.mas.reward.Yodo1MasRewardAdListener;
import com.cyrevik.mas.reward.Yodo1MasRewardAdRevenueListener;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAd;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdListener;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdRevenueListener;
import com.cyrevik.mas.utils.Yodo1MasBannerUtil;
import com.cyrevik.mas.utils.Yodo1MasNativeUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and all state sits in the static fields below, so the class behaves as
 * one process-wide bridge rather than something to instantiate.
 */
public class UntiyYodo1Mas {

    /**
     * Log prefix used by the app-status listener and by the privacy and build-config parsers when
     * they catch an error.
     */
    private static final String TAG = "[UntiyYodo1Mas]";

    /**
     * Native views created by loadNativeAd, keyed by indexId. An entry stays until destroyNativeAd
     * removes it, and getNativeIndexId searches these values to tag outgoing events.
     */
    public static HashMap<String, Yodo1MasNativeAdView> nativeViews = new HashMap<>();
    /**
     * Banner views created by loadBannerAdV2, keyed by indexId. An entry stays until
     * destroyBannerAdV2 removes it, so a hidden banner remains here and can be shown again.
     */
    public static HashMap<String, Yodo1MasBannerAdView> bannerViews = new HashMap<>();

    /**
     * Values of the envelope's flag field, telling the Unity side whether data holds an init
     * result, an ad event or an app-state event.
     */
    private static final int FLAG_INITIALIZE = 0;
    private static final int FLAG_AD_EVENT = 1;
    private static final int FLAG_APP_EVENT = 2;

    /**
     * Values written to the success field by convertToInitJsonString.
     */
    private static final int EVENT_INITIALIZE_FAILURE = 0;
    private static final int EVENT_INITIALIZE_SUCCESS = 1;

    /**
     * Unity receiver set by initMas. Ad listeners read these fields when they fire rather than
     * when they are registered, so a later initMas redirects listeners that are already installed.
     */
    private static String gameObject;
    private static String methodName;


    /**
     * Registered with the Yodo1Mas singleton in initMas. Only the enter-foreground callback is
     * handled, and it is sent as an app event whose status is 1.
     */
    private static final Yodo1Mas.AppStatusListener appStatusListener = new Yodo1Mas.AppStatusListener() {
        @Override
        public void onApplicationEnterForeground() {
            Yodo1MasLog.v(TAG, "appStatusListener onApplicationEnterForeground");
            sendMessage(FLAG_APP_EVENT, gameObject, methodName, convertToAppJsonString(true));
        }
    };

    /**
     * Wraps message as a string under data, so Unity receives nested JSON that it must parse
     * twice. For example, flag 2 with {"status":1} goes out as {"flag":2,"data":"{\"status\":1}"}.
     */
    private static void sendMessage(int flag, final String gameObject, final String methodName, String message) {
        // Returning here drops the message without any trace, which covers any callback that fires
        // before initMas has stored a receiver.
        if (TextUtils.isEmpty(gameObject) || TextUtils.isEmpty(methodName)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flag", flag);
            jsonObject.put("data", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(gameObject, methodName, jsonObject.toString());
    }

    /**
     * Raw delivery with no envelope. Every path in this class reaches it through the flagged
     * overload above.
     */
    private static void sendMessage(final String gameObject, final String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, message);
    }

    /**
     * Builds the init payload. success is 1 (EVENT_INITIALIZE_SUCCESS) or 0
     * (EVENT_INITIALIZE_FAILURE), and error is the library error's JSON text, or an empty string
     * on success.
     */
    private static String convertToInitJsonString(int event, String errorJsonString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", event);
            jsonObject.put("error", errorJsonString);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * Maps the foreground flag to status 1 and anything else to 2. appStatusListener passes true.
     */
    private static String convertToAppJsonString(boolean isForeground) {
        JSONObject jsonObject = new JSONObject();
        int status = 1;
        if (!isForeground) {
            status = 2;
        }
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * Call this before loading ads, because every ad listener reports to the receiver it stores.
     * It runs on the caller's thread, unlike the ad entry points, which post to the UI thread.
     */
    public static void initMas(Activity activity, final String appKey, final String gameObject, final String methodName) {
        // The receiver is stored before the listeners are registered, so the first foreground or
        // init callback already has somewhere to go.
        UntiyYodo1Mas.gameObject = gameObject;
        UntiyYodo1Mas.methodName = methodName;

        //注册 APP 前后台切换系统回调
        Yodo1Mas.getInstance().setAppStatusListener(appStatusListener);

        // Inside this listener, gameObject and methodName are the method parameters, which shadow
        // the static fields but hold the same values.
        Yodo1Mas.getInstance().initMas(activity, appKey, new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                sendMessage(FLAG_INITIALIZE, gameObject, methodName, convertToInitJsonString(EVENT_INITIALIZE_SUCCESS, ""));
            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                // The error's JSON object is sent as text in the error field, which itself sits
                // inside the envelope's data string, so it is nested two levels deep.
                sendMessage(FLAG_INITIALIZE, gameObject, methodName, convertToInitJsonString(EVENT_INITIALIZE_FAILURE, error.getJsonObject().toString()));
            }
        });
    }

    /**
     * Options for one app-open call, rebuilt from JSON on every load, show and destroy. Keys
     * missing from the JSON keep the defaults declared here.
     */
    public static class AppOpenAdConfig {
        public String adPlacement = null;
        public String customData = null;
        public boolean autoDelayIfLoadFail = false;

        /**
         * Used only as a switch: any value above 0 makes loadAppOpenAd install the revenue
         * listener, and a missing key leaves it at 0.
         */
        public int payRevenueEventCount;

        /**
         * Returns false when the text is not a JSON object or a value has the wrong type. Examples
         * are {"payRevenueEventCount":"abc"} and {"adPlacement":null}, since getAsString on a JSON
         * null throws. Fields set before the failure keep their values, but every caller discards
         * the object on false. Null or malformed input makes Gson throw, which the catch below
         * turns into false. "{}" returns true with all defaults.
         */
        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("autoDelayIfLoadFail")) {
                    autoDelayIfLoadFail = data.get("autoDelayIfLoadFail").getAsBoolean();
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Posts the work to the UI thread, so the call returns before the ad is configured. A parse
     * failure skips the load silently, and no event reaches Unity.
     */
    public static void loadAppOpenAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppOpenAdConfig config = new AppOpenAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                // The app-open ad is one shared instance, so each load sets its listener again,
                // and that listener reports to whatever receiver is current when an event fires.
                Yodo1MasAppOpenAd appOpenAd = Yodo1MasAppOpenAd.getInstance();
                appOpenAd.setAdListener(new Yodo1MasAppOpenAdListener() {
                    @Override
                    public void onAppOpenAdOpened(Yodo1MasAppOpenAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPENED, Yodo1Mas.AdType.AppOpen);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onAppOpenAdClosed(Yodo1MasAppOpenAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_CLOSED, Yodo1Mas.AdType.AppOpen);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onAppOpenAdLoaded(Yodo1MasAppOpenAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.AppOpen);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.AppOpen, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.AppOpen, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }
                });

                // With a count of 0 no revenue listener is set here, and this code does not clear
                // one set by an earlier load.
                if (config.payRevenueEventCount > 0) {
                    appOpenAd.setAdRevenueListener(new Yodo1MasAppOpenAdRevenueListener() {
                        @Override
                        public void onAppOpenAdPayRevenue(Yodo1MasAppOpenAd ad, Yodo1MasAdValue adValue) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.AppOpen, adValue);
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                        }
                    });
                }

                // Assigned before loadAd so the load sees it. The value is written on every load
                // and is false when the key is missing.
                appOpenAd.autoDelayIfLoadFail = config.autoDelayIfLoadFail;
                appOpenAd.loadAd(activity);
            }
        });
    }

    /**
     * adPlacement and customData are passed as null when their keys are missing. Open, close and
     * failure events come back through the listener installed by the last loadAppOpenAd.
     */
    public static void showAppOpenAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppOpenAdConfig config = new AppOpenAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasAppOpenAd.getInstance().showAd(activity, config.adPlacement, config.customData);
            }
        });
    }

    /**
     * Runs on the caller's thread instead of being posted, so it returns the shared instance's
     * current state immediately.
     */
    public static boolean isAppOpenAdLoaded() {
        return Yodo1MasAppOpenAd.getInstance().isLoaded();
    }

    /**
     * The JSON is parsed only as a gate: invalid input skips the destroy, and none of the parsed
     * fields are used.
     */
    public static void destroyAppOpenAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppOpenAdConfig config = new AppOpenAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasAppOpenAd appOpenAd = Yodo1MasAppOpenAd.getInstance();
                appOpenAd.destroy();
            }
        });
    }

    /**
     * Same keys, defaults and parse rules as AppOpenAdConfig, used by the interstitial entry
     * points.
     */
    public static class InterstitialAdConfig {
        public String adPlacement = null;
        public String customData = null;
        public boolean autoDelayIfLoadFail = false;

        public int payRevenueEventCount;

        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("autoDelayIfLoadFail")) {
                    autoDelayIfLoadFail = data.get("autoDelayIfLoadFail").getAsBoolean();
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Same flow as loadAppOpenAd on the shared interstitial instance. It parses on the UI thread,
     * sets the listener again, optionally adds the revenue listener, copies autoDelayIfLoadFail,
     * then loads.
     */
    public static void loadInterstitialAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                InterstitialAdConfig config = new InterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                // One shared interstitial instance, so each load sets its listeners again on the
                // same object.
                Yodo1MasInterstitialAd interstitialAd = Yodo1MasInterstitialAd.getInstance();
                interstitialAd.setAdListener(new Yodo1MasInterstitialAdListener() {
                    @Override
                    public void onInterstitialAdOpened(Yodo1MasInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPENED, Yodo1Mas.AdType.Interstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onInterstitialAdClosed(Yodo1MasInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_CLOSED, Yodo1Mas.AdType.Interstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.Interstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.Interstitial, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.Interstitial, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }
                });

                // A count of 0 skips this, and this code does not remove a revenue listener
                // installed by an earlier call.
                if (config.payRevenueEventCount > 0) {
                    interstitialAd.setAdRevenueListener(new Yodo1MasInterstitialAdRevenueListener() {
                        @Override
                        public void onInterstitialAdPayRevenue(Yodo1MasInterstitialAd ad, Yodo1MasAdValue adValue) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.Interstitial, adValue);
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                        }
                    });
                }

                // Copied before loadAd so the load sees it; false when the key is missing.
                interstitialAd.autoDelayIfLoadFail = config.autoDelayIfLoadFail;
                interstitialAd.loadAd(activity);
            }
        });
    }

    /**
     * Shows with the parsed placement and custom data, either of which may be null. Results arrive
     * through the listener set by the last load.
     */
    public static void showInterstitialAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                InterstitialAdConfig config = new InterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasInterstitialAd.getInstance().showAd(activity, config.adPlacement, config.customData);
            }
        });
    }

    /**
     * Synchronous query on the caller's thread, not posted to the UI thread.
     */
    public static boolean isInterstitialAdLoadedV2() {
        Yodo1MasInterstitialAd interstitialAd = Yodo1MasInterstitialAd.getInstance();
        return interstitialAd.isLoaded();
    }

    /**
     * The parse acts only as a gate: malformed JSON skips the destroy, and no field of the config
     * is used.
     */
    public static void destroyInterstitialAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                InterstitialAdConfig config = new InterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasInterstitialAd interstitialAd = Yodo1MasInterstitialAd.getInstance();
                interstitialAd.destroy();
            }
        });
    }



    /**
     * Options for one banner call. The indexId it produces selects which cached banner view the
     * call acts on.
     */
    public static class BannerAdConfig {
        /**
         * Applied only when loadBannerAdV2 creates a new view, so changing it for an existing
         * indexId has no effect.
         */
        public Yodo1MasBannerAdSize adSize = Yodo1MasBannerAdSize.Banner;
        /**
         * Passed as given to Yodo1MasBannerUtil.addBannerView when the custom-coordinate path is
         * not taken; 34 is used when the key is missing.
         */
        public int adPosition = 34;
        /**
         * Coordinates for the custom placement path. 0 counts as unset, because only positive
         * values select that path.
         */
        public int customAdPositionX = 0;
        public int customAdPositionY = 0;
        public String adPlacement = null;
        public String customData = null;
        /**
         * A successful parse always fills this: with the JSON value, or with "default" when the
         * key is missing, so calls without an indexId share one banner.
         */
        public String indexId = null;

        public int payRevenueEventCount;

        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                // Compares the number with each size constant's getValue(). A number that matches
                // none falls back to Banner instead of failing the parse.
                if (data.has("adSize")) {
                    int adSize = data.get("adSize").getAsInt();
                    if (adSize == Yodo1MasBannerAdSize.Banner.getValue()) {
                        this.adSize = Yodo1MasBannerAdSize.Banner;
                    } else if (adSize == Yodo1MasBannerAdSize.LargeBanner.getValue()) {
                        this.adSize = Yodo1MasBannerAdSize.LargeBanner;
                    } else if (adSize == Yodo1MasBannerAdSize.IABMediumRectangle.getValue()) {
                        this.adSize = Yodo1MasBannerAdSize.IABMediumRectangle;
                    } else if (adSize == Yodo1MasBannerAdSize.SmartBanner.getValue()) {
                        this.adSize = Yodo1MasBannerAdSize.SmartBanner;
                    } else if (adSize == Yodo1MasBannerAdSize.AdaptiveBanner.getValue()) {
                        this.adSize = Yodo1MasBannerAdSize.AdaptiveBanner;
                    } else {
                        this.adSize = Yodo1MasBannerAdSize.Banner;
                    }
                }

                if (data.has("adPosition")) {
                    adPosition = data.get("adPosition").getAsInt();
                }

                if (data.has("customAdPositionX")) {
                    customAdPositionX = data.get("customAdPositionX").getAsInt();
                }

                if (data.has("customAdPositionY")) {
                    customAdPositionY = data.get("customAdPositionY").getAsInt();
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("indexId")) {
                    indexId = data.get("indexId").getAsString();
                } else {
                    indexId = "default";
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * The first call for an indexId creates, configures, caches and loads a banner. A later call with the
     * same indexId reuses the cached view as it is: a new adSize, adPlacement, customData or
     * revenue setting is ignored, and only the position is applied again.
     */
    public static void loadBannerAdV2(final Activity activity, final String jsonString) {
        // Every banner entry point reads and writes bannerViews only inside runnables posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BannerAdConfig config = new BannerAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasBannerAdView bannerAdView = getBannerAdView(config.indexId);
                if (bannerAdView == null) {
                    bannerAdView = new Yodo1MasBannerAdView(activity);
                    bannerAdView.setAdSize(config.adSize);
                    // An empty or missing placement or custom-data string is not applied, so the
                    // view keeps its own defaults.
                    if (!TextUtils.isEmpty(config.adPlacement)) {
                        bannerAdView.setAdPlacement(config.adPlacement);
                    }
                    if (!TextUtils.isEmpty(config.customData)) {
                        bannerAdView.setAdCustomData(config.customData);
                    }

                    // Each event except close is sent with the view's indexId added so Unity can
                    // tell banners apart; onBannerAdClosed sends nothing.
                    bannerAdView.setAdListener(new Yodo1MasBannerAdListener() {
                        @Override
                        public void onBannerAdOpened(Yodo1MasBannerAdView ad) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPENED, Yodo1Mas.AdType.Banner);
                            JSONObject json = event.getJSONObject();
                            try {
                                // Found by searching bannerViews in reverse, from view to key. If
                                // the view is no longer cached the result is null, and
                                // JSONObject.put with a null value removes the key, so the event
                                // goes out without an indexId.
                                json.put("indexId", getBannerIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());
                        }

                        @Override
                        public void onBannerAdClosed(Yodo1MasBannerAdView ad) {
                        }

                        @Override
                        public void onBannerAdLoaded(Yodo1MasBannerAdView ad) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.Banner);
                            JSONObject json = event.getJSONObject();
                            try {
                                json.put("indexId", getBannerIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());

                        }

                        @Override
                        public void onBannerAdFailedToLoad(Yodo1MasBannerAdView ad, Yodo1MasError error) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.Banner, error);
                            JSONObject json = event.getJSONObject();
                            try {
                                json.put("indexId", getBannerIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());
                        }

                        @Override
                        public void onBannerAdFailedToOpen(Yodo1MasBannerAdView ad, Yodo1MasError error) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.Banner, error);
                            JSONObject json = event.getJSONObject();
                            try {
                                json.put("indexId", getBannerIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());
                        }
                    });

                    // The revenue event is sent without an indexId, unlike the other banner
                    // events.
                    if (config.payRevenueEventCount > 0) {
                        bannerAdView.setAdRevenueListener(new Yodo1MasBannerAdRevenueListener() {
                            @Override
                            public void onBannerAdPayRevenue(Yodo1MasBannerAdView ad, Yodo1MasAdValue adValue) {
                                Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.Banner, adValue);
                                sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                            }
                        });
                    }

                    // Cached before loadAd so that load callbacks can already find this view's key
                    // through getBannerIndexId.
                    bannerViews.put(config.indexId, bannerAdView);
                    bannerAdView.loadAd();
                }

                // Either coordinate above 0 selects the call that passes the constant 9 with both
                // coordinates. For example, X=120 and Y=0 still takes it. Otherwise adPosition is
                // used. This runs for cached views too, so a repeated load places the banner
                // again.
                if (config.customAdPositionX > 0 || config.customAdPositionY > 0) {
                    Yodo1MasBannerUtil.addBannerView(activity, bannerAdView, 9, config.customAdPositionX, config.customAdPositionY);
                } else {
                    Yodo1MasBannerUtil.addBannerView(activity, bannerAdView, config.adPosition);
                }
            }
        });
    }

    /**
     * Acts only on a banner already created by loadBannerAdV2 under the same indexId. Otherwise it
     * returns without sending any event.
     */
    public static void showBannerAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BannerAdConfig config = new BannerAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasBannerAdView bannerAdView = getBannerAdView(config.indexId);
                if (bannerAdView == null) {
                    return;
                }

                // Here both coordinates must be positive, unlike in loadBannerAdV2, so X=120 with
                // Y=0 falls back to adPosition in this call.
                if (config.customAdPositionX > 0 && config.customAdPositionY > 0) {
                    Yodo1MasBannerUtil.addBannerView(activity, bannerAdView, 9, config.customAdPositionX, config.customAdPositionY);
                } else {
                    Yodo1MasBannerUtil.addBannerView(activity, bannerAdView, config.adPosition);
                }
            }
        });
    }

    /**
     * Detaches the view from the screen but keeps it in bannerViews, so showBannerAdV2 can add the
     * same view back. Nothing here loads it again.
     */
    public static void hideBannerAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                BannerAdConfig config = new BannerAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasBannerAdView bannerAdView = getBannerAdView(config.indexId);
                if (bannerAdView == null) {
                    return;
                }

                Yodo1MasBannerUtil.removeBannerView(bannerAdView);
            }
        });
    }

    /**
     * Tears down one banner and forgets its indexId. An unknown indexId or bad JSON makes this do
     * nothing.
     */
    public static void destroyBannerAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BannerAdConfig config = new BannerAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasBannerAdView bannerAdView = getBannerAdView(config.indexId);
                if (bannerAdView == null) {
                    return;
                }

                // The view is detached before it is destroyed, and removed from the map last, so a
                // later loadBannerAdV2 with this indexId builds a new view instead of reusing a
                // destroyed one.
                Yodo1MasBannerUtil.removeBannerView(bannerAdView);
                bannerAdView.destroy();
                bannerViews.remove(config.indexId);
            }
        });
    }

    /**
     * Scans every entry and compares with equals, returning the first key whose view matches. The
     * cost grows with the number of cached banners. Returns null for a null view or one that is
     * not cached.
     */
    private static String getBannerIndexId(Yodo1MasBannerAdView ad) {
        if (ad == null) {
            return null;
        }
        String indexId = null;
        for (String key : bannerViews.keySet()) {
            Yodo1MasBannerAdView banner = bannerViews.get(key);
            if (banner != null) {
                if (banner.equals(ad)) {
                    indexId = key;
                    break;
                }
            }
        }
        return indexId;
    }

    /**
     * Returns the cached view for indexId, or null when the map is empty or indexId is null or
     * empty. Empty keys are skipped, so a banner stored under "" is never returned here.
     */
    private static Yodo1MasBannerAdView getBannerAdView(String indexId) {
        Yodo1MasBannerAdView bannerAdView = null;

        if (bannerViews.isEmpty() || TextUtils.isEmpty(indexId)) {
            return bannerAdView;
        }

        for (String key : bannerViews.keySet()) {
            if (!key.isEmpty() && key.equals(indexId)) {
                bannerAdView = bannerViews.get(key);
                break;
            }
        }
        return bannerAdView;
    }

    /**
     * Options for one native-ad call. The whole object is passed to
     * Yodo1MasNativeUtil.addNativeView, and that utility decides how the layout fields are used.
     */
    public static class NativeAdConfig {
        /**
         * Layout values, all 0 when their keys are missing. This class only stores them and never
         * interprets them.
         */
        public int position = 0;
        public int offsetX = 0;
        public int offsetY = 0;

        public int x = 0;
        public int y = 0;
        public int width = 0;
        public int height = 0;

        public String adPlacement = null;
        public String customData = null;
        /**
         * A successful parse always fills this: with the JSON value, or with "default" when the
         * key is missing, so native calls without an indexId share one view.
         */
        public String indexId = null;
        /**
         * Handed as text to setAdBackgroundColor and not checked here; an empty value is skipped.
         */
        public String backgroundColor = null;

        /**
         * Used only as a switch in loadNativeAd: above 0 installs the revenue listener.
         */
        public int payRevenueEventCount;

        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                if (data.has("position")) {
                    position = data.get("position").getAsInt();
                }

                if (data.has("offsetX")) {
                    offsetX = data.get("offsetX").getAsInt();
                }

                if (data.has("offsetY")) {
                    offsetY = data.get("offsetY").getAsInt();
                }

                if (data.has("x")) {
                    x = data.get("x").getAsInt();
                }

                if (data.has("y")) {
                    y = data.get("y").getAsInt();
                }

                if (data.has("width")) {
                    width = data.get("width").getAsInt();
                }

                if (data.has("height")) {
                    height = data.get("height").getAsInt();
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("indexId")) {
                    indexId = data.get("indexId").getAsString();
                } else {
                    indexId = "default";
                }

                if (data.has("backgroundColor")) {
                    backgroundColor = data.get("backgroundColor").getAsString();
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * The first call for an indexId creates, configures, caches and loads a native view. A later
     * call reuses the cached view, ignoring new color, placement, custom data or revenue settings,
     * and only adds it to the screen again.
     */
    public static void loadNativeAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NativeAdConfig config = new NativeAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasNativeAdView nativeAdView = getNativeAdView(config.indexId);
                if (nativeAdView == null) {
                    nativeAdView = new Yodo1MasNativeAdView(activity);

                    if (!TextUtils.isEmpty(config.backgroundColor)) {
                        nativeAdView.setAdBackgroundColor(config.backgroundColor);
                    }

                    if (!TextUtils.isEmpty(config.adPlacement)) {
                        nativeAdView.setAdPlacement(config.adPlacement);
                    }

                    if (!TextUtils.isEmpty(config.customData)) {
                        nativeAdView.setAdCustomData(config.customData);
                    }

                    // For native ads only load and load-failure events are reported, each tagged
                    // with the view's indexId when it is still cached.
                    nativeAdView.setAdListener(new Yodo1MasNativeAdListener() {
                        @Override
                        public void onNativeAdLoaded(Yodo1MasNativeAdView ad) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.Native);
                            JSONObject json = event.getJSONObject();
                            try {
                                // A null result from getNativeIndexId removes the indexId key from
                                // the event instead of writing a null.
                                json.put("indexId", getNativeIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());
                        }

                        @Override
                        public void onNativeAdFailedToLoad(Yodo1MasNativeAdView ad, Yodo1MasError error) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.Native, error);
                            JSONObject json = event.getJSONObject();
                            try {
                                json.put("indexId", getNativeIndexId(ad));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, json.toString());
                        }
                    });

                    if (config.payRevenueEventCount > 0) {
                        nativeAdView.setAdRevenueListener(new Yodo1MasNativeAdRevenueListener() {
                            @Override
                            public void onNativedAdPayRevenue(Yodo1MasNativeAdView ad, Yodo1MasAdValue adValue) {
                                Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.Native, adValue);
                                sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                            }
                        });
                    }
                    // Cached before loadAd so that load callbacks can already find this view's
                    // key.
                    nativeViews.put(config.indexId, nativeAdView);
                    nativeAdView.loadAd();
                }

                // Called for new and cached views alike, without the parent check that
                // showNativeAd performs first.
                Yodo1MasNativeUtil.addNativeView(activity, nativeAdView, config);
            }
        });
    }

    /**
     * Acts only on a view created by loadNativeAd for the same indexId. The layout from this
     * call's JSON is used when the view is added back.
     */
    public static void showNativeAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NativeAdConfig config = new NativeAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasNativeAdView nativeAdView = getNativeAdView(config.indexId);
                if (nativeAdView == null) {
                    return;
                }

                // A view that already has a parent is treated as shown, and the call returns so it
                // is not added twice.
                boolean isAdded = nativeAdView.getParent() != null;
                if (isAdded) {
                    return;
                }

                Yodo1MasNativeUtil.addNativeView(activity, nativeAdView, config);
            }
        });
    }

    /**
     * Removes the view from the screen but keeps it in nativeViews for a later showNativeAd.
     */
    public static void hideNativeAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                NativeAdConfig config = new NativeAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasNativeAdView nativeAdView = getNativeAdView(config.indexId);
                if (nativeAdView == null) {
                    return;
                }

                // Nothing here loads the ad again or changes its listeners; only the view's place
                // on screen changes.
                Yodo1MasNativeUtil.removeNativeView(nativeAdView);

            }
        });
    }

    /**
     * Tears down one native view and forgets its indexId. An unknown indexId or bad JSON makes
     * this do nothing.
     */
    public static void destroyNativeAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NativeAdConfig config = new NativeAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasNativeAdView nativeAdView = getNativeAdView(config.indexId);
                if (nativeAdView == null) {
                    return;
                }

                // The view is detached, then destroyed, then removed from the map, so a later
                // loadNativeAd under this indexId builds a new view.
                Yodo1MasNativeUtil.removeNativeView(nativeAdView);
                nativeAdView.destroy();
                nativeViews.remove(config.indexId);
            }
        });
    }

    /**
     * Searches nativeViews in reverse, from view to key, comparing with equals and returning the
     * first matching key. Returns null for a null view or one that is no longer cached.
     */
    private static String getNativeIndexId(Yodo1MasNativeAdView ad) {
        if (ad == null) {
            return null;
        }
        String indexId = null;
        for (String key : nativeViews.keySet()) {
            Yodo1MasNativeAdView nativeAdView = nativeViews.get(key);
            if (nativeAdView != null) {
                if (nativeAdView.equals(ad)) {
                    indexId = key;
                    break;
                }
            }
        }
        return indexId;
    }

    /**
     * Returns the cached view for indexId, or null when the map is empty or indexId is null or
     * empty. Empty keys are skipped, so a view stored under "" is never returned.
     */
    private static Yodo1MasNativeAdView getNativeAdView(String indexId) {
        Yodo1MasNativeAdView nativeAdView = null;

        if (nativeViews.isEmpty() || TextUtils.isEmpty(indexId)) {
            return nativeAdView;
        }

        for (String key : nativeViews.keySet()) {
            if (!key.isEmpty() && key.equals(indexId)) {
                nativeAdView = nativeViews.get(key);
                break;
            }
        }
        return nativeAdView;
    }

    /**
     * Same keys, defaults and parse rules as AppOpenAdConfig, used by the rewarded entry points.
     */
    public static class RewardAdConfig {
        public String adPlacement = null;
        public String customData = null;
        public boolean autoDelayIfLoadFail = false;

        public int payRevenueEventCount;

        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("autoDelayIfLoadFail")) {
                    autoDelayIfLoadFail = data.get("autoDelayIfLoadFail").getAsBoolean();
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Same flow as loadAppOpenAd on the shared rewarded instance, with one more event for an
     * earned reward.
     */
    public static void loadRewardAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardAdConfig config = new RewardAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardAd rewardAd = Yodo1MasRewardAd.getInstance();
                rewardAd.setAdListener(new Yodo1MasRewardAdListener() {
                    @Override
                    public void onRewardAdOpened(Yodo1MasRewardAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPENED, Yodo1Mas.AdType.Reward);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardAdClosed(Yodo1MasRewardAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_CLOSED, Yodo1Mas.AdType.Reward);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    // Sent as CODE_REWARD_EARNED, separate from the close event, so Unity gets the
                    // reward and the close as two messages in whatever order the library calls
                    // them.
                    @Override
                    public void onRewardAdEarned(Yodo1MasRewardAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_REWARD_EARNED, Yodo1Mas.AdType.Reward);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardAdLoaded(Yodo1MasRewardAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.Reward);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardAdFailedToLoad(Yodo1MasRewardAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.Reward, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardAdFailedToOpen(Yodo1MasRewardAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.Reward, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }
                });

                // A count of 0 skips this, and this code does not remove a revenue listener
                // installed by an earlier call.
                if (config.payRevenueEventCount > 0) {
                    rewardAd.setAdRevenueListener(new Yodo1MasRewardAdRevenueListener() {
                        @Override
                        public void onRewardAdPayRevenue(Yodo1MasRewardAd ad, Yodo1MasAdValue adValue) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.Reward, adValue);
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                        }
                    });
                }

                // Copied before loadAd so the load sees it; false when the key is missing.
                rewardAd.autoDelayIfLoadFail = config.autoDelayIfLoadFail;
                rewardAd.loadAd(activity);
            }
        });
    }

    /**
     * Shows with the parsed placement and custom data, either of which may be null. Reward and
     * close events come through the listener set by the last load.
     */
    public static void showRewardAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardAdConfig config = new RewardAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardAd.getInstance().showAd(activity, config.adPlacement, config.customData);
            }
        });
    }

    /**
     * Synchronous query on the caller's thread, not posted to the UI thread.
     */
    public static boolean isRewardedAdLoadedV2() {
        Yodo1MasRewardAd rewardAd = Yodo1MasRewardAd.getInstance();
        return rewardAd.isLoaded();
    }

    /**
     * The parse acts only as a gate: malformed JSON skips the destroy, and no field of the config
     * is used.
     */
    public static void destroyRewardAdV2(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardAdConfig config = new RewardAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardAd rewardAd = Yodo1MasRewardAd.getInstance();
                rewardAd.destroy();
            }
        });
    }


    /**
     * Same keys, defaults and parse rules as AppOpenAdConfig, used by the rewarded-interstitial
     * entry points.
     */
    public static class RewardedInterstitialAdConfig {
        public String adPlacement = null;
        public String customData = null;
        public boolean autoDelayIfLoadFail = false;

        public int payRevenueEventCount;

        public boolean parseAdConfig(String json) {
            try {
                JsonObject data = JsonParser.parseString(json).getAsJsonObject();
                if (data == null) {
                    return false;
                }

                if (data.has("adPlacement")) {
                    adPlacement = data.get("adPlacement").getAsString();
                }

                if (data.has("customData")) {
                    customData = data.get("customData").getAsString();
                }

                if (data.has("autoDelayIfLoadFail")) {
                    autoDelayIfLoadFail = data.get("autoDelayIfLoadFail").getAsBoolean();
                }

                if (data.has("payRevenueEventCount")) {
                    payRevenueEventCount = data.get("payRevenueEventCount").getAsInt();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Same flow as loadRewardAdV2 on the shared rewarded-interstitial instance, including the
     * separate reward-earned event.
     */
    public static void loadRewardedInterstitialAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardedInterstitialAdConfig config = new RewardedInterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardedInterstitialAd rewardedInterstitialAd = Yodo1MasRewardedInterstitialAd.getInstance();
                rewardedInterstitialAd.setAdListener(new Yodo1MasRewardedInterstitialAdListener() {

                    @Override
                    public void onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPENED, Yodo1Mas.AdType.RewardedInterstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_CLOSED, Yodo1Mas.AdType.RewardedInterstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    // Reported as CODE_REWARD_EARNED with the rewarded-interstitial ad type, so
                    // Unity can tell it apart from the rewarded format's reward.
                    @Override
                    public void onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_REWARD_EARNED, Yodo1Mas.AdType.RewardedInterstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd ad) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOADED, Yodo1Mas.AdType.RewardedInterstitial);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_LOAD_FAILED, Yodo1Mas.AdType.RewardedInterstitial, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }

                    @Override
                    public void onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error) {
                        Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_OPEN_FAILED, Yodo1Mas.AdType.RewardedInterstitial, error);
                        sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                    }
                });

                // A count of 0 skips this, and this code does not remove a revenue listener
                // installed by an earlier call.
                if (config.payRevenueEventCount > 0) {
                    rewardedInterstitialAd.setAdRevenueListener(new Yodo1MasRewardedInterstitialAdRevenueListener() {
                        @Override
                        public void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd ad, Yodo1MasAdValue adValue) {
                            Yodo1MasAdEvent event = new Yodo1MasAdEvent(Yodo1MasAdEvent.CODE_PAY_REVENUE, Yodo1Mas.AdType.RewardedInterstitial, adValue);
                            sendMessage(FLAG_AD_EVENT, gameObject, methodName, event.getJSONObject().toString());
                        }
                    });
                }

                // Copied before loadAd so the load sees it; false when the key is missing.
                rewardedInterstitialAd.autoDelayIfLoadFail = config.autoDelayIfLoadFail;
                rewardedInterstitialAd.loadAd(activity);
            }
        });
    }

    /**
     * Shows with the parsed placement and custom data, either of which may be null.
     */
    public static void showRewardedInterstitialAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardedInterstitialAdConfig config = new RewardedInterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardedInterstitialAd.getInstance().showAd(activity, config.adPlacement, config.customData);
            }
        });
    }

    /**
     * Synchronous query on the caller's thread, not posted to the UI thread.
     */
    public static boolean isRewardedInterstitialAdLoaded() {
        Yodo1MasRewardedInterstitialAd rewardedInterstitialAd = Yodo1MasRewardedInterstitialAd.getInstance();
        return rewardedInterstitialAd.isLoaded();
    }


    /**
     * The parse acts only as a gate: malformed JSON skips the destroy, and no field of the config
     * is used.
     */
    public static void destroyRewardedInterstitialAd(final Activity activity, final String jsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RewardedInterstitialAdConfig config = new RewardedInterstitialAdConfig();
                if (!config.parseAdConfig(jsonString)) {
                    return;
                }

                Yodo1MasRewardedInterstitialAd rewardedInterstitialAd = Yodo1MasRewardedInterstitialAd.getInstance();
                rewardedInterstitialAd.destroy();
            }
        });
    }


    /**
     * The privacy flags and user details below are passed straight to the Yodo1Mas singleton on
     * the caller's thread, with no JSON parsing and no message to Unity.
     */
    public static void setCCPA(boolean isDoNotSell) {
        Yodo1Mas.getInstance().setCCPA(isDoNotSell);
    }

    public static boolean isCCPADoNotSell() {
        return Yodo1Mas.getInstance().isCCPADoNotSell();
    }

    public static void setCOPPA(boolean isAgeRestrictedUser) {
        Yodo1Mas.getInstance().setCOPPA(isAgeRestrictedUser);
    }

    public static boolean isCOPPAAgeRestricted() {
        return Yodo1Mas.getInstance().isCOPPAAgeRestricted();
    }

    public static void setGDPR(boolean isUserConsent) {
        Yodo1Mas.getInstance().setGDPR(isUserConsent);
    }

    public static boolean isGDPRUserConsent() {
        return Yodo1Mas.getInstance().isGDPRUserConsent();
    }

    public static void setPersonalizedState(boolean isEnabled) {
        Yodo1Mas.getInstance().setPersonalizedState(isEnabled);
    }

    public static void setUserIdentifier(String userIdentifier) {
        Yodo1Mas.getInstance().setUserIdentifier(userIdentifier);
    }

    public static String getUserIdentifier() {
        return Yodo1Mas.getInstance().getUserIdentifier();
    }

    public static int getUserAge() {
        return Yodo1Mas.getInstance().getUserAge();
    }

    /**
     * The banner size helpers take an integer size code and return whatever Yodo1MasBannerUtil
     * computes for it. They need no banner view or indexId.
     */
    public static int getBannerWidth(int adSize) {
        return Yodo1MasBannerUtil.getBannerWidth(adSize);
    }

    public static int getBannerHeight(int adSize) {
        return Yodo1MasBannerUtil.getBannerHeight(adSize);
    }

    public static float getBannerWidthInPixels(int adSize) {
        return Yodo1MasBannerUtil.getBannerWidthInPixels(adSize);
    }

    public static float getBannerHeightInPixels(int adSize) {
        return Yodo1MasBannerUtil.getBannerHeightInPixels(adSize);
    }

    /**
     * Passes the activity to the singleton directly, without posting to the UI thread.
     */
    public static void showDebugger(final Activity activity) {
        Yodo1Mas.getInstance().showDebugger(activity);
    }

    /**
     * Like showDebugger, this forwards the activity directly on the caller's thread.
     */
    public static void showPopupToReportAd(final Activity activity) {
        Yodo1Mas.getInstance().showPopupToReportAd(activity);
    }

    /**
     * Builds the privacy dialog colors from a JSON string. Returns null for null or empty input,
     * or when anything in it fails to parse.
     */
    private static Yodo1MasUserPrivacyConfig getAgePopBuildConfig(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            if (jsonObject == null) {
                return null;
            }

            // Each color is read as text first and applied only if non-empty, so missing keys
            // leave the builder's defaults in place.
            String titleBackgroundColor = null;
            if (jsonObject.has("titleBackgroundColor")) {
                titleBackgroundColor = jsonObject.get("titleBackgroundColor").getAsString();
            }

            String titleTextColor = null;
            if (jsonObject.has("titleTextColor")) {
                titleTextColor = jsonObject.get("titleTextColor").getAsString();
            }

            String contentBackgroundColor = null;
            if (jsonObject.has("contentBackgroundColor")) {
                contentBackgroundColor = jsonObject.get("contentBackgroundColor").getAsString();
            }

            String contentTextColor = null;
            if (jsonObject.has("contentTextColor")) {
                contentTextColor = jsonObject.get("contentTextColor").getAsString();
            }

            String buttonBackgroundColor = null;
            if (jsonObject.has("buttonBackgroundColor")) {
                buttonBackgroundColor = jsonObject.get("buttonBackgroundColor").getAsString();
            }

            String buttonTextColor = null;
            if (jsonObject.has("buttonTextColor")) {
                buttonTextColor = jsonObject.get("buttonTextColor").getAsString();
            }

            Yodo1MasUserPrivacyConfig.Builder builder = new Yodo1MasUserPrivacyConfig.Builder();

            if (!TextUtils.isEmpty(titleBackgroundColor)) {
                // Color.parseColor accepts forms such as "#FF0000" and throws
                // IllegalArgumentException on unknown text, which the catch below turns into a
                // null result.
                builder.titleBackgroundColor(Color.parseColor(titleBackgroundColor));
            }
            if (!TextUtils.isEmpty(titleTextColor)) {
                builder.titleTextColor(Color.parseColor(titleTextColor));
            }
            if (!TextUtils.isEmpty(contentBackgroundColor)) {
                builder.contentBackgroundColor(Color.parseColor(contentBackgroundColor));
            }
            if (!TextUtils.isEmpty(contentTextColor)) {
                builder.contentTextColor(Color.parseColor(contentTextColor));
            }
            if (!TextUtils.isEmpty(buttonBackgroundColor)) {
                builder.buttonBackgroundColor(Color.parseColor(buttonBackgroundColor));
            }
            if (!TextUtils.isEmpty(buttonTextColor)) {
                builder.buttonTextColor(Color.parseColor(buttonTextColor));
            }

            // Only the colors that were present are set; the builder supplies the rest.
            return builder.build();
        } catch (Exception e) {
            // Any parse or color failure logs at debug level and returns null, so one bad color
            // drops the whole privacy config instead of applying the others.
            Yodo1MasLog.d(TAG, "agePopBuildConfig error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a Yodo1MasAdBuildConfig from whichever keys are present and applies it on the
     * caller's thread. Any exception stops the method before setAdBuildConfig is called, so
     * nothing is applied and the failure is only logged.
     */
    public static void setAdBuildConfig(Activity activity, String json) {
        try {
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            if (jsonObject == null) {
                return;
            }

            // A boxed Boolean, so a missing key (null) can be told apart from an explicit false,
            // and the builder is called only for the latter two cases.
            Boolean enableUserPrivacyDialog = null;
            String privacyPolicyUrl = null;
            String userAgreementUrl = null;
            Yodo1MasUserPrivacyConfig userPrivacyConfig = null;

            // The two URLs and userPrivacyConfig are read only when enableUserPrivacyDialog is
            // present; without it they are ignored even if supplied.
            if (jsonObject.has("enableUserPrivacyDialog")) {
                enableUserPrivacyDialog = jsonObject.get("enableUserPrivacyDialog").getAsBoolean();
                if (jsonObject.has("privacyPolicyUrl")) {
                    privacyPolicyUrl = jsonObject.get("privacyPolicyUrl").getAsString();
                }
                if (jsonObject.has("userAgreementUrl")) {
                    userAgreementUrl = jsonObject.get("userAgreementUrl").getAsString();
                }
                if (jsonObject.has("userPrivacyConfig")) {
                    // userPrivacyConfig must be a JSON object encoded as a string, because
                    // getAsString on a nested object throws and stops this whole method. If the
                    // inner text fails to parse, getAgePopBuildConfig returns null and the builder
                    // keeps its default.
                    userPrivacyConfig = getAgePopBuildConfig(jsonObject.get("userPrivacyConfig").getAsString());
                }
            }

            Yodo1MasAdBuildConfig.UMPState umpState = null;
            // The key must match this spelling exactly as the Unity side sends it.
            if (jsonObject.has("enableUserMessageingPlatform")) {
                String umpStateString = jsonObject.get("enableUserMessageingPlatform").getAsString();
                // Case-sensitive match against the enum names. "ENABLE" gives ENABLE, while
                // "enable" or any other text gives NOT_SET. A missing key leaves umpState null,
                // and the builder is not told anything.
                if (TextUtils.equals(umpStateString, Yodo1MasAdBuildConfig.UMPState.ENABLE.name())) {
                    umpState = Yodo1MasAdBuildConfig.UMPState.ENABLE;
                } else if (TextUtils.equals(umpStateString, Yodo1MasAdBuildConfig.UMPState.DISABLE.name())) {
                    umpState = Yodo1MasAdBuildConfig.UMPState.DISABLE;
                } else {
                    umpState = Yodo1MasAdBuildConfig.UMPState.NOT_SET;
                }
            }

            // Only values that were present are passed to the builder; empty URL strings are
            // skipped.
            Yodo1MasAdBuildConfig.Builder builder = new Yodo1MasAdBuildConfig.Builder();
            if (enableUserPrivacyDialog != null) {
                builder.enableUserPrivacyDialog(enableUserPrivacyDialog);
            }
            if (!TextUtils.isEmpty(userAgreementUrl)) {
                builder.userAgreementUrl(userAgreementUrl);
            }
            if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                builder.privacyPolicyUrl(privacyPolicyUrl);
            }
            if (userPrivacyConfig != null) {
                builder.userPrivacyConfig(userPrivacyConfig);
            }
            if (umpState != null) {
                builder.enableUserMessageingPlatform(umpState);
            }
            // Even "{}" builds and applies a config that holds only the builder's defaults.
            Yodo1MasAdBuildConfig config = builder.build();

            Yodo1Mas.getInstance().setAdBuildConfig(config);

        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "setAdBuildConfig error : " + e.getMessage());
        }

    }
}
