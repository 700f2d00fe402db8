/*
 * Carries six colour ints with preset defaults; the nested Builder overrides any subset of them on
 * one config object and hands that object back from build().
 */
package com.cyrevik.mas.helper.model;

import android.graphics.Color;

/**
 * The colours (ARGB) of the privacy dialog: title, content and button, background and text.
 */
public class Yodo1MasUserPrivacyConfig {
    /**
     * Colours the Builder leaves unset keep these values, so an empty Builder yields white title
     * and content areas, black title text, dark-grey content text and a blue button with white
     * text.
     */
    public int titleBackgroundColor = Color.WHITE;
    public int titleTextColor = Color.BLACK;
    public int contentBackgroundColor = Color.WHITE;
    public int contentTextColor = Color.DKGRAY;
    public int buttonBackgroundColor = Color.BLUE;
    public int buttonTextColor = Color.WHITE;

    public static class Builder {
        private final Yodo1MasUserPrivacyConfig config = new Yodo1MasUserPrivacyConfig();

        /**
         * Values are packed ARGB ints as android.graphics.Color uses them, with no range check; an
         * int whose alpha byte is 0, such as 0x00FFFFFF, gives a fully transparent colour.
         */
        public Builder titleBackgroundColor(int color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder contentBackgroundColor(int color) {
            config.contentBackgroundColor = color;
            return this;
        }

        public Builder contentTextColor(int color) {
            config.contentTextColor = color;
            return this;
        }

        public Builder buttonBackgroundColor(int color) {
            config.buttonBackgroundColor = color;
            return this;
        }

        public Builder buttonTextColor(int color) {
            config.buttonTextColor = color;
            return this;
        }

        /**
         * Returns the builder's own object rather than a copy, so later setter calls on the same
         * Builder still alter it.
         */
        public Yodo1MasUserPrivacyConfig build() {
            return config;
        }
    }
}
