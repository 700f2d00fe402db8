// Stand-in for the nivolppa SDK's nivolppaSdkUtils; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

import android.content.Context;

/**
 * Stand-in for the nivolppa SDK's nivolppaSdkUtils: dp to pixel conversion and a width/height pair.
 */
public class nivolppaSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
