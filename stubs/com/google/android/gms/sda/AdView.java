// Stand-in for the outside ad SDK's banner view (not available here): a load with a non-empty ad
// unit id fills and shows a plain placeholder, a solid box in its own colour with the network's
// name, sized to its AdSize; an empty id fails with no fill.
package com.google.android.gms.sda;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner view built as a TextView. loadAd fills for any non-empty ad unit id without a network
 * request, and uses the request only for its ResponseInfo. onMeasure sizes the view to the AdSize
 * in dp, and a negative width takes the full screen width.
 */
public class AdView extends TextView {
    private static final int COLOUR = 0xFFC62828;
    private static final String NETWORK = "bomda";

    private AdListener adListener = new AdListener() {
    };
    private AdSize adSize;
    private String adUnitId;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
        requestLayout();
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(final AdRequest request) {
        final boolean fills = !TextUtils.isEmpty(adUnitId);
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (!fills) {
                adListener.onAdFailedToLoad(StandIn.noFill());
                return;
            }
            responseInfo = new ResponseInfo(request);
            setBackgroundColor(COLOUR);
            setText(NETWORK);
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        setBackground(null);
        setText(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = adSize.width < 0 ? metrics.widthPixels : Math.round(adSize.width * metrics.density);
        int height = Math.round(adSize.height * metrics.density);
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
