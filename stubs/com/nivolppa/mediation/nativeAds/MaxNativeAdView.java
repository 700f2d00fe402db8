// Stand-in for the nivolppa SDK's MaxNativeAdView; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nivolppa.StandIn;
import com.nivolppa.mediation.MaxAd;

/**
 * Stand-in for the nivolppa SDK's MaxNativeAdView: shows a native ad in the app's layout from the
 * binder (title, body, advertiser, call to action, icon and a placeholder as media), or without a
 * binder as a plain placeholder.
 */
public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;
    private final View layout;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder == null) {
            layout = null;
        } else if (binder.mainView != null) {
            layout = binder.mainView;
        } else {
            layout = LayoutInflater.from(context).inflate(binder.layoutId, this, false);
        }
        if (layout != null) {
            addView(layout);
        }
    }

    void render(MaxAd ad, View.OnClickListener onClick) {
        String label = "nivolppa MAX native";
        if (layout == null) {
            StandIn.placeholder(this, label, 0, 0, onClick);
            return;
        }
        setText(binder.titleTextViewId, label);
        setText(binder.bodyTextViewId, ad.getAdUnitId());
        setText(binder.advertiserTextViewId, ad.getNetworkName());
        setText(binder.callToActionButtonId, "Open");
        View icon = layout.findViewById(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(StandIn.COLOR));
        }
        View media = layout.findViewById(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            StandIn.placeholder((ViewGroup) media, label, 0, 0, onClick);
        }
        layout.setOnClickListener(onClick);
    }

    void clear() {
        if (layout == null) {
            removeAllViews();
        } else {
            layout.setOnClickListener(null);
        }
    }

    private void setText(int id, String text) {
        View view = layout.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
