// Helper of the IronSource stand-ins, not a class of the SDK it stands in for.
package com.ecruosnori.mediationsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Helper of the IronSource stand-ins (not a class of the IronSource SDK): posting to the main
 * thread and the plain placeholder that stands in for a banner's creative.
 */
final class StandIn {

    private static final int COLOR = 0xFF1565C0;

    private StandIn() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Replaces the host's children with a solid box in the IronSource colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    static void placeholder(ViewGroup host, String label, int widthDp, int heightDp, View.OnClickListener onClick) {
        TextView box = new TextView(host.getContext());
        box.setText(label);
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(COLOR);
        box.setOnClickListener(onClick);
        host.removeAllViews();
        host.addView(box, new FrameLayout.LayoutParams(px(host, widthDp), px(host, heightDp), Gravity.CENTER));
    }

    private static int px(View view, int dp) {
        float density = view.getResources().getDisplayMetrics().density;
        return dp > 0 ? Math.round(dp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
