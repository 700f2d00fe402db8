// Helper of the ad SDK stand-ins under stubs/, not a class of any SDK they stand in for.
package standin;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * What the ad SDK stand-ins share: posting an answer to the main thread, and the plain placeholder
 * that stands in for an ad's creative.
 */
public final class Placeholder {

    private Placeholder() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Replaces the host's children with a solid box in the network's colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    public static TextView show(ViewGroup host, String label, int color, int widthDp, int heightDp, View.OnClickListener onClick) {
        TextView box = new TextView(host.getContext());
        box.setText(label);
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(color);
        box.setOnClickListener(onClick);
        host.removeAllViews();
        host.addView(box, new FrameLayout.LayoutParams(px(host, widthDp), px(host, heightDp), Gravity.CENTER));
        return box;
    }

    private static int px(View view, int dp) {
        float density = view.getResources().getDisplayMetrics().density;
        return dp > 0 ? Math.round(dp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
