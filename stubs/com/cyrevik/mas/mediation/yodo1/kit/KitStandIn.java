// Helper of the house-ad kit stand-ins, not a class of the kit.
package com.cyrevik.mas.mediation.yodo1.kit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.Placeholder;

/**
 * Helper of the house-ad kit stand-ins (not a class of the kit): posting to the main thread, the
 * rule for when a house ad fills, and the plain placeholder that stands in for its creative.
 */
final class KitStandIn {

    static final int COLOR = 0xFFEF6C00;

    private KitStandIn() {
    }

    static void post(Runnable runnable) {
        Placeholder.post(runnable);
    }

    /**
     * A house ad fills for an activity that is still there to show it.
     */
    static boolean fills(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Replaces the host's children with a solid box in the Yodo1 colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    static void placeholder(ViewGroup host, String label, int widthDp, int heightDp, View.OnClickListener onClick) {
        Placeholder.show(host, label, COLOR, widthDp, heightDp, onClick);
    }
}
