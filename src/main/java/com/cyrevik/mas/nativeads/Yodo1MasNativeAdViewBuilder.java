/*
 * Holds the view ids for the parts of a native ad layout: advertiser text, body text,
 * call-to-action button, icon, media group, options group and title. Each setter stores its id and
 * returns this same builder, so calls can be chained, for example
 * builder.setTitleTextViewId(a).setBodyTextViewId(b). Each getter returns the stored id unchanged.
 * The builder is passed to the ad view together with an xml layout id or a view class.
 */
package com.cyrevik.mas.nativeads;

/**
 * Native 广告视图构建
 *
 */
public class Yodo1MasNativeAdViewBuilder {

    /**
     * Every id starts at 0, Java's int default, and no setter checks its argument, so 0 or a
     * negative value is stored as given.
     */
    private int advertiserTextViewId;
    private int bodyTextViewId;
    private int callToActionButtonId;
    private int iconImageViewId;
    private int mediaContentViewGroupId;
    private int optionsContentViewGroupId;
    private int titleTextViewId;

    public Yodo1MasNativeAdViewBuilder setAdvertiserTextViewId(int advertiserTextViewId) {
        this.advertiserTextViewId = advertiserTextViewId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setBodyTextViewId(int bodyTextViewId) {
        this.bodyTextViewId = bodyTextViewId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setCallToActionButtonId(int callToActionButtonId) {
        this.callToActionButtonId = callToActionButtonId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setIconImageViewId(int iconImageViewId) {
        this.iconImageViewId = iconImageViewId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setMediaContentViewGroupId(int mediaContentViewGroupId) {
        this.mediaContentViewGroupId = mediaContentViewGroupId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setOptionsContentViewGroupId(int optionsContentViewGroupId) {
        this.optionsContentViewGroupId = optionsContentViewGroupId;
        return this;
    }

    public Yodo1MasNativeAdViewBuilder setTitleTextViewId(int titleTextViewId) {
        this.titleTextViewId = titleTextViewId;
        return this;
    }

    public int getAdvertiserTextViewId() {
        return advertiserTextViewId;
    }

    public int getBodyTextViewId() {
        return bodyTextViewId;
    }

    public int getCallToActionButtonId() {
        return callToActionButtonId;
    }

    public int getIconImageViewId() {
        return iconImageViewId;
    }

    public int getMediaContentViewGroupId() {
        return mediaContentViewGroupId;
    }

    public int getOptionsContentViewGroupId() {
        return optionsContentViewGroupId;
    }

    public int getTitleTextViewId() {
        return titleTextViewId;
    }
}
