/*
 * Refetches the remote ad configuration on a timer and resets ads only when its content has
 * changed. saveAdConfig records the first config and its time, which arms checkTheNewAdConfig;
 * that method then sends at most one request per four-hour interval, and only with a live network
 * and the needed app values. getAdConfig posts to the config endpoint and compares the response
 * with the stored config after removing the update_at and test_mode keys. A change resets banners
 * and ad adapters at once or, while a full-screen ad is showing, sets a waiting flag so
 * resetAdsAfterAdShowEnd can apply the stored config later.
 */
package com.cyrevik.mas.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerHelper;
import com.cyrevik.mas.network.Yodo1MasNetwork;
import com.cyrevik.mas.utils.Yodo1MasUtils;

public class Yodo1MasAdConfigCheckHelper {
    private static final String TAG = "AdConfigCheckHelper";
    /**
     * Single shared instance created lazily by getInstance; all timing and flag state below lives
     * in it.
     */
    private static Yodo1MasAdConfigCheckHelper helper;

    /**
     * Raw body of the last saved or changed config; the baseline new responses are compared
     * against and the body a deferred reset replays.
     */
    private String latestAdConfig;
    /**
     * Zero until saveAdConfig runs, and checkTheNewAdConfig does nothing while it is zero.
     */
    private long latestTime = 0;
    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms.
     */
    private static final long INTERVAL_TIME = 1000 * 60 * 60 * 4;//4 hours
    /**
     * Set just before a request is sent and cleared in both network callbacks, so at most one
     * request is in flight.
     */
    private volatile boolean isGettingAdConfig = false;
    /**
     * Set when a changed config arrives during a full-screen ad; cleared when resetAds runs.
     */
    private volatile boolean isWaitingForRest = false;

    private Yodo1MasAdConfigCheckHelper() {

    }

    /**
     * Normalizes a config for comparison by removing update_at and test_mode, so a response that
     * differs only in those keys counts as unchanged. Returns null for an empty string, text that
     * does not parse, or JSON that is not an object.
     */
    private String formatAdConfig(String oldConfig) {
        if (TextUtils.isEmpty(oldConfig)) {
            return null;
        }
        String newConfig = null;

        try {
            JsonObject jsonObject = JsonParser.parseString(oldConfig).getAsJsonObject();
            if (jsonObject.has("update_at")) {
                jsonObject.remove("update_at");
            }
            if (jsonObject.has("test_mode")) {
                jsonObject.remove("test_mode");
            }
            newConfig = jsonObject.toString();
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "formatAdConfig: error: " + e.getMessage());

        }
        return newConfig;
    }

    public static Yodo1MasAdConfigCheckHelper getInstance() {
        if (helper == null) {
            // Double-checked locking: the second null test stops two threads that both passed the
            // first test from creating two instances.
            synchronized (Yodo1MasHelper.class) {
                if (helper == null) {
                    helper = new Yodo1MasAdConfigCheckHelper();
                }
            }
        }
        return helper;
    }

    /**
     * False for a null activity or when no network is active, since getActiveNetworkInfo returns
     * null then.
     */
    private boolean isNetworkConnected(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // 当前网络是连接的
            return true;
        }
        // 当前所连接的网络不可用
        return false;
    }

    /**
     * Clears the waiting flag first, then tears down banners and adapters before passing the body
     * to dealWithGetAdConfigResponse, so the new config is applied to freshly reset state. Both
     * meta-data flags default to false when absent.
     */
    private void resetAds(Activity activity, String responseBody) {
        Yodo1MasLog.d(TAG, "resetAds: ");
        isWaitingForRest = false;
        Yodo1MasBannerHelper.getInstance().resetAllYodo1MasBannerAdView(activity, true);
        Yodo1MasBannerHelper.getInstance().setKeepCheckingV2(true);
        Yodo1MasHelper.getInstance().resetAllAdsAdapters();
        boolean isDebugMode = Yodo1MasUtils.getMetaData(activity, "com.cyrevik.mas.DEBUG", false);
        boolean isLoadConfig = Yodo1MasUtils.getMetaData(activity, "com.cyrevik.mas.Config", false);
        String packageName = Yodo1MasHelper.getInstance().getPackageName(activity);
        Yodo1MasHelper.getInstance().dealWithGetAdConfigResponse(activity, responseBody, isDebugMode, isLoadConfig, null, packageName);
    }

    /**
     * The cheap gates run first, in order: request already in flight, no saved config yet,
     * interval not elapsed, no network. E.g. with a config saved at time T, a call at T+3h
     * returns, while a call after T+4h continues.
     */
    public void checkTheNewAdConfig(Activity activity, String source) {
        //check if a request is already running
        if (isGettingAdConfig) {
            Yodo1MasLog.d(TAG, "dealWithCheckNewAdConfig: current is doing get ad config no need do it again");
            return;
        }
        //check if the interval is satisfied
        if (isGettingAdConfig || latestTime == 0) {
            return;
        }
        if (System.currentTimeMillis() - latestTime <= INTERVAL_TIME) {
            return;
        }
        //check if the network is good
        if (!isNetworkConnected(activity)) {
            return;
        }
        String sdkVersion = Yodo1MasHelper.getInstance().getSdkVersion();
        String appVersion = Yodo1MasHelper.getInstance().getAppVersion(activity);
        String appKey = Yodo1MasHelper.getInstance().getAppkey();
        String googleId = Yodo1MasHelper.getInstance().getGaid();
        String androidId = Yodo1MasHelper.getInstance().getAndroidId();

        // The timestamp is updated before the app values are validated, so a failed attempt still
        // waits a full interval before the next one.
        latestTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(sdkVersion) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(appKey)) {
            Yodo1MasLog.d(TAG, "checkTheNewAdConfig: something is wrong and can not get ad config, sdkVersion:" + sdkVersion + " appVersion:" + appVersion + " appKey:" + appKey);
            return;
        }

        // Set only after validation passes, because a return before this point would leave no
        // callback to clear it.
        isGettingAdConfig = true;

        getAdConfig(activity, appKey, sdkVersion, appVersion, googleId, androidId);
    }

    /**
     * When the DEBUG meta-data is true this returns with no request and no callback, so it does
     * not clear isGettingAdConfig. Otherwise it posts the request JSON to the endpoint with the
     * app key appended to the URL.
     */
    public void getAdConfig(Activity activity, String appKey, String sdkVersion, String appVersion, String googleId, String androidId) {
        boolean getFromLocalFirst = Yodo1MasUtils.getMetaData(activity, "com.cyrevik.mas.DEBUG", false);

        String url = "https://config.example/v1/init/";
        if (getFromLocalFirst) {
            Yodo1MasLog.d(TAG, "getAdConfig: current is debug no need do the update action");
            return;
        }
        Yodo1MasLog.d(TAG, "start get ad config...");
        url = url + appKey;
        String requestPostJson = Yodo1MasHelper.getInstance().getRequestPostJson(activity);
        Yodo1MasNetwork.getInstance().POST(url, requestPostJson, Yodo1MasHelper.getInstance().getRequestHeaders(), new Yodo1MasNetwork.ResultCallback() {

            @Override
            public void onSuccess(String responseBody, int code, String message) {
                Yodo1MasLog.d(TAG, "onResponse - code:" + code);
                // Cleared before any other check so that every response, failed or not, allows the
                // next attempt.
                isGettingAdConfig = false;
                if (code != 200) {
                    Yodo1MasLog.d(TAG, "getAdConfig failed (Error Code: -100501, response code:" + code + " response message:" + message + ")");
                    return;
                }
                Yodo1MasLog.d(TAG, "onResponse: getAdConfig successed");

                if (TextUtils.isEmpty(responseBody)) {
                    Yodo1MasLog.d(TAG, "getAdConfig failed (Error Code: -100501,body is null");
                    return;
                }

                //compare if the config is not same to reset the banner and all ads adapter
                String newConfig = formatAdConfig(responseBody);
                String oldConfig = formatAdConfig(latestAdConfig);

                // A null oldConfig (nothing saved, or a body that does not parse) skips the reset.
                // A null newConfig from a response that does not parse never equals a non-null
                // oldConfig, so it counts as a change.
                if (oldConfig == null || oldConfig.equals(newConfig)) {
                    Yodo1MasLog.d(TAG, "The content of ad config has not changed, no need to reset the Ads");
                    return;
                }

                // Stored before the showing check so that a deferred reset replays this body and
                // later responses are compared with it.
                latestAdConfig = responseBody;

                if (Yodo1MasHelper.getInstance().isFullScreenAdShowing()) {
                    // Resetting during a full-screen ad is put off; resetAdsAfterAdShowEnd applies
                    // latestAdConfig once the ad has ended.
                    isWaitingForRest = true;
                    Yodo1MasLog.d(TAG, "There is an ad showing, mark it and waiting for the ad to close");
                    return;
                }

                resetAds(activity, responseBody);
            }

            @Override
            public void onError(Exception e) {
                isGettingAdConfig = false;
                Yodo1MasLog.d(TAG, "onFailure: getAdConfig failed (Error Code: -100000, " + e.getMessage());
            }
        });
    }

    public boolean isWaitingForRest() {
        return isWaitingForRest;
    }

    /**
     * Replays latestAdConfig through resetAds without checking isWaitingForRest itself; resetAds
     * clears that flag.
     */
    public void resetAdsAfterAdShowEnd(Activity activity) {
        Yodo1MasLog.d(TAG, "resetAdsAfterAdShowEnd: ");
        resetAds(activity, latestAdConfig);
    }

    /**
     * Empty bodies are ignored and leave the timestamp unchanged. A saved body sets the comparison
     * baseline and starts the four-hour interval from now.
     */
    public void saveAdConfig(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return;
        }
        latestAdConfig = responseBody;
        latestTime = System.currentTimeMillis();
        Yodo1MasLog.d(TAG, "saveAdConfig: latestAdConfigTime : " + latestTime);
    }


}
