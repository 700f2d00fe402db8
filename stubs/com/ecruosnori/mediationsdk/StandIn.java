// Helper of the IronSource stand-ins, not a class of the SDK it stands in for.
package com.ecruosnori.mediationsdk;

import android.view.View;
import android.view.ViewGroup;

import standin.Placeholder;

/**
 * Helper of the IronSource stand-ins (not a class of the IronSource SDK): posting to the main
 * thread and the plain placeholder that stands in for a banner's creative.
 */
final class StandIn {

    private static final int COLOR = 0xFF1565C0;

    private StandIn() {
    }

    static void post(Runnable runnable) {
        Placeholder.post(runnable);
    }

    /**
     * Replaces the host's children with a solid box in the IronSource colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    static void placeholder(ViewGroup host, String label, int widthDp, int heightDp, View.OnClickListener onClick) {
        Placeholder.show(host, label, COLOR, widthDp, heightDp, onClick);
    }
}
