// Helper of the nivolppa stand-ins, not a class of the SDK it stands in for.
package com.nivolppa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.Placeholder;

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
        Placeholder.post(runnable);
    }

    /**
     * Replaces the host's children with a solid box in the nivolppa colour that shows the label.
     * Sizes are in dp; 0 fills the host.
     */
    public static TextView placeholder(ViewGroup host, String label, int widthDp, int heightDp, View.OnClickListener onClick) {
        return Placeholder.show(host, label, COLOR, widthDp, heightDp, onClick);
    }
}
