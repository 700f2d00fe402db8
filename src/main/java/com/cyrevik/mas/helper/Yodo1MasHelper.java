/*
 * Owns everything the SDK shares across ad types. initMas, called from the app's thread, records
 * the activity, registers the activity and process lifecycle observers once per Application,
 * starts the side jobs and posts the init request. The answer goes through
 * dealWithGetAdConfigResponse, which builds the adapter map on the main thread and only then sets
 * init and sends ACTION_INIT_SUCCESSFUL. Every change to that map, and every push of privacy or
 * user id into it, is posted to the main thread, while the setters store their values at once.
 * Methods that read application, such as getAndroidId, getRequestHeaders and isDebug, need initMas
 * to have run.
 */
package com.cyrevik.mas.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasSdkInitInfo;
import com.cyrevik.mas.banner.Yodo1MasBannerHelper;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.gplibrary.utils.Yodo1MasGmsUtil;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.helper.model.Yodo1MasInitData;
import com.cyrevik.mas.helper.model.Yodo1MasInitMediationAdapterInfo;
import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.network.Yodo1MasNetwork;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.ump.util.Yodo1MasUmpUtil;
import com.cyrevik.mas.utils.Yodo1MasSPUtils;
import com.cyrevik.mas.utils.Yodo1MasSettingConfigUtil;
import com.cyrevik.mas.utils.Yodo1MasTrackCustomSDKUtil;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's core. initMas fetches the init config for the app key, builds and starts the network
 * adapters it names and reports the result. The helper keeps the privacy flags, user identifier
 * and build config and passes them on to every adapter, follows the current activity (and tells
 * the adapters of its lifecycle) and tells the app status listener when the app comes to the
 * foreground (ON_START of the process lifecycle, through Yodo1MasHelper_LifecycleAdapter).
 * Its switches on AdType read the AD_TYPE_CASES table.
 */
public class Yodo1MasHelper implements LifecycleObserver {
    /**
     * Sent (local broadcast) when init has completed; loads asked for before wait for it.
     */
    public static final String ACTION_INIT_SUCCESSFUL = "com.cyrevik.mas.ACTION_INIT_SUCCESSFUL";
    private static final String TAG = "[Yodo1MasHelper]";
    /**
     * Preferences file behind getSharedPreferences; Yodo1MasThinkingData keeps its distinct id in
     * it too.
     */
    private static final String SP_NAME = "Yodo1MasSDK";
    /**
     * Config adapter names are appended to this, so a name Foo is loaded as
     * com.cyrevik.mas.mediation.Foo.
     */
    private static final String MEDIATION_PACKAGE = "com.cyrevik.mas.mediation.";
    /**
     * Init error codes given to the listener: -100000 when the request threw an IOException,
     * -100001 for a null or empty key, and -100501 for any other request failure or an unreadable
     * config.
     */
    private static final int ERROR_NETWORK = -100000;
    private static final int ERROR_APP_KEY = -100001;
    private static final int ERROR_CONFIG = -100501;

    /**
     * Lookup tables from enum ordinal to a fixed 1-based case number; a slot left at 0 means the
     * constant is not mapped.
     */
    private static final int[] UMP_STATE_CASES;
    /**
     * Read by getAdTypeConfig and getAdIds; with every entry set, Reward maps to 1 and so on up to
     * AppOpen at 6, the order of getValue.
     */
    private static final int[] AD_TYPE_CASES;

    static {
        UMP_STATE_CASES = new int[Yodo1MasAdBuildConfig.UMPState.values().length];
        // Each entry is guarded by NoSuchFieldError, so a constant missing at run time leaves its
        // slot 0 instead of failing class initialisation.
        try {
            UMP_STATE_CASES[Yodo1MasAdBuildConfig.UMPState.ENABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            UMP_STATE_CASES[Yodo1MasAdBuildConfig.UMPState.DISABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            UMP_STATE_CASES[Yodo1MasAdBuildConfig.UMPState.NOT_SET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The size follows values().length, so new AdType constants stay in range but map to 0
        // until listed.
        AD_TYPE_CASES = new int[Yodo1Mas.AdType.values().length];
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.Reward.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.Interstitial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.Banner.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.Native.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.RewardedInterstitial.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_TYPE_CASES[Yodo1Mas.AdType.AppOpen.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

    /**
     * Created lazily under getInstance's lock and never cleared.
     */
    private static Yodo1MasHelper instance;

    private Application application;
    private Activity currentActivity;
    private String appKey;
    /**
     * Volatile because the background thread started in initMas writes it and the request builder
     * reads it; it is null until that thread finishes, and a request built before then leaves gaid
     * out.
     */
    private volatile String gaid;
    /**
     * Volatile because isInit is read off the main thread; it is set only on the main thread,
     * after the adapters are built, and never set back to false, not even by resetAllAdsAdapters.
     */
    private volatile boolean init;
    /**
     * Set by full-screen ads through updateFullScreenAdState and read by isFullScreenAdShowing.
     */
    private boolean fullScreenAdShowing;
    private boolean coppa, gdpr, ccpa;
    private boolean personalizedState = true;
    private String userIdentifier;
    private int userAge;
    /**
     * Starts as the builder's defaults and is never null, because setAdBuildConfig ignores null.
     */
    private Yodo1MasAdBuildConfig adBuildConfig = new Yodo1MasAdBuildConfig.Builder().build();
    private Yodo1Mas.AppStatusListener appStatusListener;
    /**
     * The last config applied; while it is null, isTestMode and isTestDevice return false and
     * getTimesSetting returns null.
     */
    private Yodo1MasInitData initData;
    private long initStartTime;
    /**
     * The network adapters of the config, by advert code (the network name of their AdIds).
     * Changed only on the main thread.
     */
    private final Map<String, Yodo1MasAdapterBase> adapters = new LinkedHashMap<>();

    /**
     * Every lifecycle event except save-state is forwarded to each adapter in map order; events
     * before the first config reach no adapter, because the map stays empty until buildAdapters
     * fills it.
     */
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityCreate(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Kept current so updateFullScreenAdState and the app open code have an activity when
            // none is passed.
            currentActivity = activity;
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.onActivityDestroy(activity);
            }
        }
    };

    /**
     * Synchronized so two threads cannot each create a helper.
     */
    public static synchronized Yodo1MasHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasHelper();
        }
        return instance;
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current message;
     * posts run in the order they were made.
     */
    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private long duration() {
        // Milliseconds since the latest initMas; e.g. a start at 1000 read at 1800 gives 800.
        return System.currentTimeMillis() - initStartTime;
    }

    public void initMas(final Activity activity, String appKey, final Yodo1Mas.InitListener listener) {
        initStartTime = System.currentTimeMillis();
        this.appKey = appKey;
        currentActivity = activity;
        // Comparing with the stored Application keeps a repeated initMas from registering the
        // callbacks and the observer twice.
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            // Posted because LifecycleRegistry accepts observers only on the main thread.
            runOnMain(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(this));
        }
        // Runs before the key check, so it happens even when init then fails.
        Yodo1MasSPUtils.getInstance(application);
        if (TextUtils.isEmpty(appKey)) {
            // An empty key stops here: no request is sent and none of the jobs below start.
            initFailed(listener, new Yodo1MasError(ERROR_APP_KEY, "The app key is empty"));
            return;
        }
        // The jobs from here to the IP lookup start without being awaited, and none of them
        // decides whether init succeeds.
        Yodo1MasDataAnalytics.initWithAppKey(activity, appKey);
        Yodo1MasSettingConfigUtil.updateSettingConfig(application, appKey);
        // A bare thread for each initMas call, which writes gaid when it is done.
        new Thread(() -> gaid = Yodo1MasGmsUtil.getAdvertisingId(application)).start();
        Yodo1MasAdReportHelper.getInstance().retrySendReport();
        Yodo1MasTrackCustomSDKUtil.trackCustomSDKNetworks(application);
        Yodo1MasNetwork.getInstance().GET(Yodo1MasNetwork.GET_IP_INFO_URL, new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int code, String message) {
                try {
                    // A body that is not JSON is only logged.
                    Yodo1MasDataAnalytics.trackIpRegion(new JSONObject(result));
                } catch (JSONException e) {
                    Yodo1MasLog.d(TAG, "ip info error: " + e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                Yodo1MasLog.d(TAG, "ip info error: " + e.getMessage());
            }
        });

        // Both flags are read now and captured, so the response is parsed with the values of this
        // call.
        final boolean isDebugMode = isDebug();
        final boolean isLoadConfig = Yodo1MasUtils.getMetaData(activity, "com.cyrevik.mas.Config", false);
        Yodo1MasNetwork.getInstance().POST(Yodo1MasNetwork.INIT_URL + appKey, getRequestPostJson(activity), getRequestHeaders(), new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String body, int code, String message) {
                // The raw body is saved before parsing, so even a config that cannot be read is
                // stored.
                Yodo1MasAdConfigCheckHelper.getInstance().saveAdConfig(body);
                dealWithGetAdConfigResponse(activity, body, isDebugMode, isLoadConfig, listener, getPackageName(activity));
            }

            @Override
            public void onError(Exception e) {
                // Analytics runs first and then the listener; a SocketTimeoutException is an
                // IOException and gives -100000, while any other exception gives -100501.
                Yodo1MasDataAnalytics.trackAdInit(false, 0, e.getMessage(), duration(), null, false, null, null);
                initFailed(listener, new Yodo1MasError(e instanceof IOException ? ERROR_NETWORK : ERROR_CONFIG, e.getMessage()));
            }
        });
    }

    private void initFailed(final Yodo1Mas.InitListener listener, final Yodo1MasError error) {
        // Logs, tracks the failure and then calls the listener on the main thread; with a null
        // listener only the log and analytics happen.
        Yodo1MasLog.d(TAG, "init failed: " + error.getJsonObject());
        Yodo1MasDataAnalytics.trackSdkInitCallback(null, duration(), "fail", error.getCode(), error.getMessage());
        if (listener != null) {
            runOnMain(() -> listener.onMasInitFailed(error));
        }
    }

    /**
     * Reads the init config (the assets config replaces the body when both meta-data flags ask for
     * it) and, on the main thread, builds and starts its network adapters. The listener is null
     * when a refreshed config is applied.
     */
    public void dealWithGetAdConfigResponse(final Activity activity, String responseBody, boolean isDebugMode, boolean isLoadConfig,
                                            final Yodo1Mas.InitListener listener, String packageName) {
        // Null means the body, or the assets config that replaced it, could not be read.
        final Yodo1MasInitData data = Yodo1MasUtils.formatInitDataFromJson(activity, responseBody, isLoadConfig, isDebugMode, null);
        if (listener != null) {
            // The HTTP success is tracked before the config is checked, so an unreadable config is
            // reported here and again as a failure below.
            Yodo1MasDataAnalytics.trackAdInit(true, 200, null, duration(), data, false, null, null);
        }
        if (data == null) {
            initFailed(listener, new Yodo1MasError(ERROR_CONFIG, "The init config of " + packageName + " cannot be read"));
            return;
        }
        // Everything that touches the adapter map runs in this posted block, in this order.
        runOnMain(() -> {
            initData = data;
            // Runs before buildAdapters, so gdpr already holds the consent value when each new
            // adapter's updatePrivacy is called.
            boolean umpEnable = decideUmp();
            buildAdapters(activity, data);
            // Set after the map is complete and before the broadcast, because receivers such as
            // Yodo1MasAppOpenAd check isInit and read the adapters as soon as they hear it.
            init = true;
            LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(ACTION_INIT_SUCCESSFUL));
            // The flag is cleared before the check runs, so the banner check waiting for init
            // starts only once for each time the flag was set.
            if (Yodo1MasBannerHelper.getInstance().isKeepCheckingV2()) {
                Yodo1MasBannerHelper.getInstance().setKeepCheckingV2(false);
                Yodo1MasBannerHelper.getInstance().checkingLoadBannerAd();
            }
            // A refreshed config (null listener) builds the adapters and broadcasts, but skips the
            // privacy and init reports.
            if (listener != null) {
                Yodo1MasPrivacy privacy = Yodo1MasPrivacy.getInstance();
                Yodo1MasDataAnalytics.trackPrivacy(adBuildConfig.isEnableUserPrivacyDialog(), privacy.getGDPRUserConsentString(), privacy.getCOPPAAgeRestrictedString(),
                        privacy.getCCPADoNotSellString(), gdpr, coppa, ccpa, null, 0, adBuildConfig.getPrivacyPolicyUrl(), adBuildConfig.getUserAgreementUrl(),
                        Yodo1MasUmpUtil.getUmpLocalValue());
                Yodo1MasSdkInitInfo info = new Yodo1MasSdkInitInfo();
                info.duration = duration();
                info.result = "success";
                info.showAgePop = adBuildConfig.isEnableUserPrivacyDialog();
                info.showUMPPop = umpEnable;
                Yodo1MasDataAnalytics.trackSdkInit(info);
                Yodo1MasDataAnalytics.trackSdkInitCallback(null, duration(), "success", 0, null);
                // Called last, after all the init analytics.
                listener.onMasInitSuccessful();
            }
        });
    }

    /**
     * Where the consent flow applies (UMP wanted by the build config or the server, and an EU
     * country), the GDPR consent is the one the consent form stored (IAB purpose 1).
     */
    private boolean decideUmp() {
        // Both conditions must hold; otherwise gdpr keeps the value from setGDPR or its default of
        // false.
        boolean umpEnable = Yodo1MasUmpUtil.isUmpEnable(application) && Yodo1MasUmpUtil.isEUCountry();
        if (umpEnable) {
            gdpr = Yodo1MasUmpUtil.getUmpValueByIAB(application);
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("umpOnLocal", Yodo1MasUmpUtil.getUmpLocalValue());
            properties.put("umpOnServer", Yodo1MasUmpUtil.getUmpServerValue(application));
            properties.put("umpEnable", umpEnable);
            properties.put("GDPRValue", gdpr);
        } catch (JSONException e) {
            Yodo1MasLog.d(TAG, "ump properties error: " + e.getMessage());
        }
        // Tracked for every config applied, whether or not UMP applies.
        Yodo1MasDataAnalytics.trackUmpPrivacy(properties);
        return umpEnable;
    }

    /**
     * Creates the adapter of each network of the config by class name (one missing from the build
     * is skipped), gives it the placements the config has for it per ad type, and starts it. The
     * networks of an earlier config are dropped.
     */
    private void buildAdapters(Activity activity, Yodo1MasInitData data) {
        // The old adapters are dropped from the map here without being reset.
        adapters.clear();
        if (data.mediation_list != null) {
            for (Yodo1MasInitMediationAdapterInfo info : data.mediation_list) {
                try {
                    // Catching LinkageError as well covers a class whose dependencies are absent,
                    // such as a NoClassDefFoundError; Exception covers ClassNotFoundException and
                    // a ClassCastException when the class is not an adapter.
                    Yodo1MasAdapterBase adapter = (Yodo1MasAdapterBase) Class.forName(MEDIATION_PACKAGE + info.adapter).newInstance();
                    adapter.mediationName = info.name;
                    adapter.initConfig = new Yodo1MasAdapterBase.Config(Yodo1MasUtils.getAppName(activity), info.app_id, info.app_key, data.amazon);
                    // Keyed by advert code; a second entry with the same code replaces the first
                    // but keeps the first one's place in the map's order.
                    adapters.put(adapter.getAdvertCode(), adapter);
                } catch (Exception | LinkageError e) {
                    Yodo1MasLog.d(TAG, "network adapter " + info.adapter + " is not in this build, skipped: " + e);
                }
            }
        }
        for (Yodo1Mas.AdType adType : Yodo1Mas.AdType.values()) {
            Yodo1MasInitData.AdTypeConfig config = getAdTypeConfig(data.ad_network_config, adType);
            // An ad type with no config or no placements adds nothing.
            if (config == null || config.placements == null) {
                continue;
            }
            for (Yodo1MasNetworkPlacement placement : config.placements) {
                Yodo1MasAdapterBase adapter = adapters.get(placement.network);
                // A placement for a network with no built adapter is dropped.
                if (adapter != null) {
                    // getAdIds returns the adapter's own list, so this fills the adapter itself;
                    // the placement object rides along only when it has a price type.
                    getAdIds(adapter, adType).add(new Yodo1MasAdapterBase.AdId(placement.network, placement.unit_id, placement.price_type == null ? null : placement));
                }
            }
        }

        final long start = System.currentTimeMillis();
        final HashMap<String, JSONObject> results = new HashMap<>();
        // Fixed before any adapter init starts; with zero adapters the network-init report never
        // fires.
        final int count = adapters.size();
        Yodo1MasAdapterBase.InitCallback callback = new Yodo1MasAdapterBase.InitCallback() {
            @Override
            public void onAdapterInitSuccessful(String adapterName) {
                onAdapterInit(adapterName, null);
            }

            @Override
            public void onAdapterInitFailed(String adapterName, Yodo1MasError error) {
                onAdapterInit(adapterName, error);
            }

            private void onAdapterInit(String adapterName, Yodo1MasError error) {
                Yodo1MasLog.d(TAG, "network " + adapterName + " init " + (error == null ? "successful" : "failed: " + error.getJsonObject()));
                JSONObject result = new JSONObject();
                try {
                    result.put("name", adapterName);
                    result.put("result", error == null ? "success" : "fail");
                    // On success, put with null leaves the error key out.
                    result.put("error", error == null ? null : error.getJsonObject());
                } catch (JSONException e) {
                    Yodo1MasLog.d(TAG, e.getMessage());
                }
                // Locked so that reports arriving together from several threads add and test
                // atomically; with three adapters the report fires on the third distinct name,
                // while a repeat from the same name replaces its entry without adding to the
                // count.
                synchronized (results) {
                    results.put(adapterName, result);
                    if (results.size() == count) {
                        Yodo1MasDataAnalytics.trackAdNetworkInit(System.currentTimeMillis() - start, results, null);
                    }
                }
            }
        };
        for (Yodo1MasAdapterBase adapter : adapters.values()) {
            // Privacy and user id are pushed right after each initSDK call, from the values stored
            // so far.
            adapter.initSDK(activity, adapter.initConfig, callback);
            adapter.updatePrivacy();
            adapter.updateUserIdentifier(userIdentifier);
        }
    }

    private Yodo1MasInitData.AdTypeConfig getAdTypeConfig(Yodo1MasInitData.AdNetworkConfig config, Yodo1Mas.AdType adType) {
        if (config == null) {
            return null;
        }
        // AppOpen, mapped to 6, is handled by the default branch.
        switch (AD_TYPE_CASES[adType.ordinal()]) {
            case 1:
                return config.reward;
            case 2:
                return config.interstitial;
            case 3:
                return config.banner;
            case 4:
                return config.nativeAd;
            case 5:
                return config.rewarded_interstitial;
            default:
                return config.app_open;
        }
    }

    private List<Yodo1MasAdapterBase.AdId> getAdIds(Yodo1MasAdapterBase adapter, Yodo1Mas.AdType adType) {
        // Same mapping as getAdTypeConfig, but to the adapter's list for the type.
        switch (AD_TYPE_CASES[adType.ordinal()]) {
            case 1:
                return adapter.rewardAdIds;
            case 2:
                return adapter.interstitialAdIds;
            case 3:
                return adapter.bannerAdIds;
            case 4:
                return adapter.nativeAdIds;
            case 5:
                return adapter.rewardedInterstitialAdIds;
            default:
                return adapter.appOpenAdIds;
        }
    }

    /**
     * The adapters that have placements of the ad type, in the order of the config; never null.
     */
    private List<Yodo1MasAdapterBase> getAdapters(Yodo1Mas.AdType adType) {
        // A new list on each call, so callers may change it; the adapters keep map order, which is
        // the order of the config.
        List<Yodo1MasAdapterBase> list = new ArrayList<>();
        for (Yodo1MasAdapterBase adapter : adapters.values()) {
            if (!getAdIds(adapter, adType).isEmpty()) {
                list.add(adapter);
            }
        }
        return list;
    }

    public List<Yodo1MasAdapterBase> getAdaptersForReward() {
        return getAdapters(Yodo1Mas.AdType.Reward);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForInterstitial() {
        return getAdapters(Yodo1Mas.AdType.Interstitial);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForBanner() {
        return getAdapters(Yodo1Mas.AdType.Banner);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForNative() {
        return getAdapters(Yodo1Mas.AdType.Native);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForRewardedInterstitial() {
        return getAdapters(Yodo1Mas.AdType.RewardedInterstitial);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForAppOpenAd() {
        return getAdapters(Yodo1Mas.AdType.AppOpen);
    }

    /**
     * The capping and pacing that the config sets for the ad type, or null.
     */
    public Yodo1MasInitData.TimesSetting getTimesSetting(Yodo1Mas.AdType adType) {
        // Null before the first config, or when the config has no entry for the type.
        Yodo1MasInitData.AdTypeConfig config = initData == null ? null : getAdTypeConfig(initData.ad_network_config, adType);
        return config == null ? null : config.times_setting;
    }

    public boolean isAdsConfigured(Yodo1Mas.AdType adType) {
        // True only once a config has given some built adapter a placement of this type.
        return !getAdapters(adType).isEmpty();
    }

    public Yodo1MasAdapterBase getAdapter(String networkName) {
        // The key is the advert code, as set in buildAdapters; the result is null when there is no
        // match.
        return adapters.get(networkName);
    }

    /**
     * Before a changed config is applied: resets every adapter and drops them.
     */
    public void resetAllAdsAdapters() {
        // Posted so it runs after any queued build; init stays true, so until a new config is
        // built every getAdapters call returns an empty list.
        runOnMain(() -> {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.resetAds();
            }
            adapters.clear();
        });
    }

    /**
     * When the full-screen ad closes, a config change deferred while it showed is applied.
     */
    public void updateFullScreenAdState(Activity activity, boolean showing) {
        fullScreenAdShowing = showing;
        // A reset is only attempted when an ad closes; the activity passed in is preferred,
        // otherwise the last resumed one is used.
        if (!showing && Yodo1MasAdConfigCheckHelper.getInstance().isWaitingForRest()) {
            Yodo1MasAdConfigCheckHelper.getInstance().resetAdsAfterAdShowEnd(activity != null ? activity : currentActivity);
        }
    }

    public boolean isFullScreenAdShowing() {
        return fullScreenAdShowing;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onApplicationEnterForeground() {
        Yodo1MasLog.d(TAG, "onApplicationEnterForeground");
        if (appStatusListener != null) {
            appStatusListener.onApplicationEnterForeground();
        }
    }

    public void setAppStatusListener(Yodo1Mas.AppStatusListener listener) {
        appStatusListener = listener;
    }

    /**
     * The body of the init config request: the app, SDK and device it is asked for.
     */
    public String getRequestPostJson(Activity activity) {
        // Called on the caller's thread before the request; a gaid that is still null then is left
        // out of the body, because org.json's put with null removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bundle_id", getPackageName(activity));
            jsonObject.put("app_version", getAppVersion(activity));
            jsonObject.put("sdk_version", getSdkVersion());
            jsonObject.put("sdk_type", Yodo1MasUtils.getSdkType(activity));
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("gaid", gaid);
            // getAndroidId reads the stored Application, which initMas has set by this point.
            jsonObject.put("device_id", getAndroidId());
        } catch (JSONException e) {
            Yodo1MasLog.d(TAG, "getRequestPostJson error: " + e.getMessage());
        }
        return jsonObject.toString();
    }

    public HashMap<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Uses the stored Application, so this needs initMas to have run.
        headers.put("X-Bundle-Id", getPackageName(application));
        headers.put("X-Sdk-Version", getSdkVersion());
        return headers;
    }

    private void updatePrivacy() {
        // Posted, so the stored flag can be read at once while the adapters are told later on the
        // main thread.
        runOnMain(() -> {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.updatePrivacy();
            }
        });
    }

    public void setCOPPA(boolean ageRestricted) {
        coppa = ageRestricted;
        updatePrivacy();
    }

    public boolean isCOPPAAgeRestricted() {
        return coppa;
    }

    public void setGDPR(boolean userConsent) {
        gdpr = userConsent;
        updatePrivacy();
    }

    public boolean isGDPRUserConsent() {
        return gdpr;
    }

    public void setCCPA(boolean doNotSell) {
        ccpa = doNotSell;
        updatePrivacy();
    }

    public boolean isCCPADoNotSell() {
        return ccpa;
    }

    public void setPersonalizedState(boolean enabled) {
        personalizedState = enabled;
    }

    public void setUserIdentifier(final String userIdentifier) {
        // Stored first so that adapters built later get it in buildAdapters; the post covers the
        // ones already built.
        this.userIdentifier = userIdentifier;
        runOnMain(() -> {
            for (Yodo1MasAdapterBase adapter : adapters.values()) {
                adapter.updateUserIdentifier(userIdentifier);
            }
        });
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig config) {
        // Null is ignored, so getAdBuildConfig never returns null.
        if (config != null) {
            adBuildConfig = config;
        }
    }

    public Yodo1MasAdBuildConfig getAdBuildConfig() {
        return adBuildConfig;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isTestMode() {
        // False until a config is applied.
        return initData != null && initData.test_mode;
    }

    public boolean isTestDevice() {
        return initData != null && initData.test_device;
    }

    public boolean isDebug() {
        // Reads the application's meta-data on each call, defaulting to false; it needs initMas to
        // have set application.
        return Yodo1MasUtils.getMetaData(application, "com.cyrevik.mas.DEBUG", false);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        // A private-mode file, the one named by SP_NAME.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAppkey() {
        return appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return Yodo1MasUtils.getSdkVersion();
    }

    public String getAppVersion(Context context) {
        return Yodo1MasUtils.getAppVersion(context);
    }

    public String getPackageName(Context context) {
        return Yodo1MasUtils.getPackageName(context);
    }

    public String getGaid() {
        return gaid;
    }

    public String getAndroidId() {
        // Needs the application set by initMas; the value is read from Settings.Secure on each
        // call.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The store the app was installed from (the installer's package name), or null.
     */
    public String getStoreCode() {
        return application.getPackageManager().getInstallerPackageName(application.getPackageName());
    }
}
