/*
 * Plain data for one debugger row. key identifies the row to the tap handler, title and value are
 * the texts shown, and arrow names an icon drawable or is null for none.
 */
package com.cyrevik.mas.debugger.main;

import com.cyrevik.mas.Yodo1Mas;

public class Yodo1MasDebuggerItem {

    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_BUNDLE_ID = "bundle_id";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_IP = "ip";
    public static final String KEY_GAID = "google_advertising_id";
    public static final String KEY_TEST_DEVICE = "test_device";
    public static final String KEY_TEST_MODE = "test_mode";
    public static final String KEY_MAS_SDK_VERSION = "mas_sdk_version";
    public static final String KEY_INTEGRATION_STATUS = "integration_status";
    public static final String KEY_PRIVACY_DIALOG = "privacy_dialog";
    public static final String KEY_COPPA_VALUE = "coppa_value";
    public static final String KEY_GDPR_VALUE = "gdpr_value";
    public static final String KEY_CCPA_VALUE = "ccpa_value";

    /**
     * Ad-type keys are the ad type names. The config screen therefore receives that name as its ad
     * type extra.
     */
    public static final String KEY_AD_REWARDED = Yodo1Mas.AdType.Reward.getName();
    public static final String KEY_AD_INTERSTITIAL = Yodo1Mas.AdType.Interstitial.getName();
    public static final String KEY_AD_REWARDED_INTERSTITIAL = Yodo1Mas.AdType.RewardedInterstitial.getName();
    public static final String KEY_AD_BANNER = Yodo1Mas.AdType.Banner.getName();
    public static final String KEY_AD_APP_OPEN = Yodo1Mas.AdType.AppOpen.getName();
    public static final String KEY_AD_NATIVE = Yodo1Mas.AdType.Native.getName();

    /**
     * The tap handler compares keys with equals, so two rows that share a key act the same when
     * tapped.
     */
    public String key;
    public String title;
    public String value;
    public String arrow;
    public int status;

    public Yodo1MasDebuggerItem() {
    }

    public Yodo1MasDebuggerItem(String key, String title, String value, int status, String arrow) {
        this.key = key;
        this.title = title;
        this.value = value;
        this.status = status;
        this.arrow = arrow;
    }
}
