/*
 * Entry point the app and engine call: one instance, created eagerly, whose methods forward to
 * Yodo1MasHelper's singleton. The two screen methods are the exception: they post their work to
 * the activity's UI thread. It also defines AdType, whose name and number travel with ad events
 * and analytics, and the contracts for the init and foreground listeners. Privacy and identity
 * values set before initMas are kept by the helper and handed to the adapters when init builds
 * them.
 */
package com.cyrevik.mas;

import android.app.Activity;
import android.content.Intent;

import com.cyrevik.mas.debugger.main.Yodo1MasDebuggerActivity;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.reportad.Yodo1MasAdReportDialogHelper;

/**
 * The SDK's public face. Init, privacy, user identity and build config are kept by
 * Yodo1MasHelper, which passes them on to the network adapters.
 */
public class Yodo1Mas {

    /**
     * The six ad formats. getName is the analytics and debugger key, getValue the "type" the
     * engine receives with each ad event.
     */
    public enum AdType {
        /**
         * getValue runs 1 to 6 in declaration order, so it always equals ordinal() + 1, the same
         * numbers Yodo1MasHelper's AD_TYPE_CASES gives each constant; a new constant left out of
         * that table falls to the helper's default branch.
         */
        Reward("reward", 1),
        Interstitial("interstitial", 2),
        Banner("banner", 3),
        Native("native", 4),
        RewardedInterstitial("rewardedInterstitial", 5),
        AppOpen("appOpen", 6);

        private final String adName;
        private final int value;

        AdType(String adName, int value) {
            this.adName = adName;
            this.value = value;
        }

        public String getName() {
            return adName;
        }

        public int getValue() {
            return value;
        }

        /**
         * The placement reported when a caller gives none or "default".
         */
        public String getDefaultPlacement() {
            // For example Reward gives "reward_default" and AppOpen gives "appOpen_default".
            return adName + "_default";
        }

        /**
         * The inverse of getName; null for an unknown or null name.
         */
        public static AdType getAdType(String name) {
            // A linear scan over the six constants with a case-sensitive match, so "reward" finds
            // Reward while "Reward" finds nothing.
            for (AdType adType : values()) {
                if (adType.adName.equals(name)) {
                    return adType;
                }
            }
            return null;
        }
    }

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface AppStatusListener {
        void onApplicationEnterForeground();
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final Yodo1Mas instance = new Yodo1Mas();

    public static Yodo1Mas getInstance() {
        return instance;
    }

    /**
     * The helper calls it on every ON_START of the process lifecycle, which covers the first start
     * and each return from background, once initMas has registered its observer.
     */
    public void setAppStatusListener(AppStatusListener listener) {
        Yodo1MasHelper.getInstance().setAppStatusListener(listener);
    }

    /**
     * Fetches the config for the app key and builds the network adapters from it. Exactly one of
     * the listener's methods is called, on the main thread.
     */
    public void initMas(Activity activity, String appKey, InitListener listener) {
        Yodo1MasHelper.getInstance().initMas(activity, appKey, listener);
    }

    /**
     * Each privacy setter stores the flag in the helper at once, so the matching getter reflects
     * it immediately, and then posts a refresh to every built adapter on the main thread.
     */
    public void setCCPA(boolean isDoNotSell) {
        Yodo1MasHelper.getInstance().setCCPA(isDoNotSell);
    }

    public boolean isCCPADoNotSell() {
        return Yodo1MasHelper.getInstance().isCCPADoNotSell();
    }

    public void setCOPPA(boolean isAgeRestrictedUser) {
        Yodo1MasHelper.getInstance().setCOPPA(isAgeRestrictedUser);
    }

    public boolean isCOPPAAgeRestricted() {
        return Yodo1MasHelper.getInstance().isCOPPAAgeRestricted();
    }

    public void setGDPR(boolean isUserConsent) {
        Yodo1MasHelper.getInstance().setGDPR(isUserConsent);
    }

    public boolean isGDPRUserConsent() {
        return Yodo1MasHelper.getInstance().isGDPRUserConsent();
    }

    public void setPersonalizedState(boolean isEnabled) {
        Yodo1MasHelper.getInstance().setPersonalizedState(isEnabled);
    }

    /**
     * Kept for adapters built later and posted to those already built.
     */
    public void setUserIdentifier(String userIdentifier) {
        Yodo1MasHelper.getInstance().setUserIdentifier(userIdentifier);
    }

    public String getUserIdentifier() {
        return Yodo1MasHelper.getInstance().getUserIdentifier();
    }

    public int getUserAge() {
        return Yodo1MasHelper.getInstance().getUserAge();
    }

    /**
     * A null config is ignored and the previous one stays.
     */
    public void setAdBuildConfig(Yodo1MasAdBuildConfig config) {
        Yodo1MasHelper.getInstance().setAdBuildConfig(config);
    }

    /**
     * The engine calls from its own thread, so the screen is opened on the UI thread.
     */
    public void showDebugger(final Activity activity) {
        activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, Yodo1MasDebuggerActivity.class)));
    }

    /**
     * Posted to the UI thread for the same reason as showDebugger.
     */
    public void showPopupToReportAd(final Activity activity) {
        activity.runOnUiThread(() -> Yodo1MasAdReportDialogHelper.getInstance().showPopupToReportAd(activity));
    }
}
