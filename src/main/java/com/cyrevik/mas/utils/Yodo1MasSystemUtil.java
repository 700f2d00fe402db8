/*
 * Reads the current orientation from the activity's resource configuration, so it follows the
 * latest configuration change.
 */
package com.cyrevik.mas.utils;

import android.app.Activity;

public class Yodo1MasSystemUtil {

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2) of the activity.
     */
    public static int getCurOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
