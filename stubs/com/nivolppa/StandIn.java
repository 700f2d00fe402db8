// Helper of the nivolppa stand-ins, not a class of the SDK it stands in for.
package com.nivolppa;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nivolppa.sdk.nivolppaSdkUtils;

/**
 * Helper of the nivolppa stand-ins (not a class of the nivolppa SDK): posting to the main thread
 * and the plain placeholder that stands in for an ad's creative.
 */
public final class StandIn {

    /** The colour of every nivolppa placeholder. */
    public static final int COLOR = 0xFF2E7D32;

    private StandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Replaces the host's children with a solid box in the nivolppa colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    public static TextView placeholder(ViewGroup host, String label, int widthDp, int heightDp, View.OnClickListener onClick) {
        TextView box = new TextView(host.getContext());
        box.setText(label);
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(COLOR);
        box.setOnClickListener(onClick);
        host.removeAllViews();
        host.addView(box, new FrameLayout.LayoutParams(px(host, widthDp), px(host, heightDp), Gravity.CENTER));
        return box;
    }

    private static int px(View view, int dp) {
        return dp > 0 ? nivolppaSdkUtils.dpToPx(view.getContext(), dp) : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
