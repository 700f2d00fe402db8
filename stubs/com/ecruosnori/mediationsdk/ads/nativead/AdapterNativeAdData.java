// Stand-in for the IronSource SDK's AdapterNativeAdData; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for the IronSource SDK's AdapterNativeAdData: a native ad's texts and icon.
 */
public class AdapterNativeAdData {

    private final String title;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final Image icon;

    public AdapterNativeAdData(String title, String body, String advertiser, String callToAction, Image icon) {
        this.title = title;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    /** An image of the ad: a drawable, or where to get it. */
    public static class Image {

        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
