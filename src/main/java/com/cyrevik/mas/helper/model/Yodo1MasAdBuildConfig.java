/*
 * Holds the app's build-time ad options, set through the nested Builder, which writes straight
 * into one config object and returns that object from build().
 */
package com.cyrevik.mas.helper.model;

/**
 * What the app sets at build time: the privacy dialog and its links and colours, and whether the
 * consent (UMP) flow is wanted. Unset options keep the defaults: no dialog, UMP NOT_SET.
 */
public class Yodo1MasAdBuildConfig {

    /**
     * Three values, so that an explicit choice to enable or disable the consent flow differs from
     * making no choice; getValue gives the lower-case text of each.
     */
    public enum UMPState {
        ENABLE("enable"),
        DISABLE("disable"),
        NOT_SET("not_set");

        private final String value;

        UMPState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private boolean enableUserPrivacyDialog;
    private String userAgreementUrl;
    private String privacyPolicyUrl;
    private Yodo1MasUserPrivacyConfig userPrivacyConfig;
    /**
     * Starts as NOT_SET, while the other fields start as false or null until a Builder setter
     * runs.
     */
    private UMPState umpState = UMPState.NOT_SET;

    public boolean isEnableUserPrivacyDialog() {
        return enableUserPrivacyDialog;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Returns the UMPState rather than a boolean, so callers compare it with ENABLE, DISABLE or
     * NOT_SET.
     */
    public UMPState isEnableUserMessageingPlatform() {
        return umpState;
    }

    public static class Builder {
        private final Yodo1MasAdBuildConfig config = new Yodo1MasAdBuildConfig();

        public Builder enableUserPrivacyDialog(boolean enable) {
            config.enableUserPrivacyDialog = enable;
            return this;
        }

        public Builder userAgreementUrl(String url) {
            config.userAgreementUrl = url;
            return this;
        }

        public Builder privacyPolicyUrl(String url) {
            config.privacyPolicyUrl = url;
            return this;
        }

        public Builder userPrivacyConfig(Yodo1MasUserPrivacyConfig userPrivacyConfig) {
            config.userPrivacyConfig = userPrivacyConfig;
            return this;
        }

        /**
         * Passing null replaces the NOT_SET default with null.
         */
        public Builder enableUserMessageingPlatform(UMPState umpState) {
            config.umpState = umpState;
            return this;
        }

        /**
         * Returns the same instance every time, so setter calls made after build() still change a
         * config that was already handed out.
         */
        public Yodo1MasAdBuildConfig build() {
            return config;
        }
    }
}
