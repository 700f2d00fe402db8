// Stand-in for the house-ad kit's native ad view; outside code that cannot be had here (README, "Stand-ins").
package com.cyrevik.mas.mediation.yodo1.kit;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.mas.nativeads.Yodo1MasNativeAdViewBuilder;

/**
 * Stand-in for the house-ad kit's native ad view (an ad service's client): a load for an activity
 * that is still there fills it, in the app's content view when one was built (title, body, call
 * to action, icon and a placeholder as media) or else as a plain placeholder; a click on it is
 * reported as a click.
 */
public class Yodo1NativeAdView extends FrameLayout {

    public interface OnYodo1NativeAdViewListener {
        void onNativeAdLoadSuccessListener(Yodo1NativeAdView adView);

        void onNativeAdLoadFailedListener(Exception e);

        void onNativeAdClicked(Yodo1NativeAdView adView);
    }

    private final Activity activity;
    private OnYodo1NativeAdViewListener listener;
    private View contentView;
    private Yodo1MasNativeAdViewBuilder builder;
    private boolean loaded;

    public Yodo1NativeAdView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void buildContentView(View contentView, Yodo1MasNativeAdViewBuilder builder) {
        this.contentView = contentView;
        this.builder = builder;
    }

    public void setListener(OnYodo1NativeAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads a native ad; the size, when given, is shown on the placeholder.
     */
    public void loadAds(String adSize) {
        KitStandIn.post(() -> {
            loaded = KitStandIn.fills(activity);
            if (!loaded) {
                if (listener != null) {
                    listener.onNativeAdLoadFailedListener(new Exception("No house ad for a finishing activity"));
                }
                return;
            }
            render(TextUtils.isEmpty(adSize) ? "Yodo1" : "Yodo1 " + adSize);
            if (listener != null) {
                listener.onNativeAdLoadSuccessListener(this);
            }
        });
    }

    public boolean isAdvertLoaded() {
        return loaded;
    }

    private void render(String label) {
        View.OnClickListener onClick = v -> {
            if (listener != null) {
                listener.onNativeAdClicked(this);
            }
        };
        if (contentView == null) {
            KitStandIn.placeholder(this, label, 0, 0, onClick);
            return;
        }
        if (contentView.getParent() != this) {
            removeAllViews();
            addView(contentView);
        }
        setText(builder.getTitleTextViewId(), label);
        setText(builder.getBodyTextViewId(), "House ad");
        setText(builder.getCallToActionButtonId(), "Open");
        View icon = contentView.findViewById(builder.getIconImageViewId());
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(KitStandIn.COLOR));
        }
        View media = contentView.findViewById(builder.getMediaContentViewGroupId());
        if (media instanceof ViewGroup) {
            KitStandIn.placeholder((ViewGroup) media, label, 0, 0, onClick);
        }
        contentView.setOnClickListener(onClick);
    }

    private void setText(int id, String text) {
        View view = contentView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
