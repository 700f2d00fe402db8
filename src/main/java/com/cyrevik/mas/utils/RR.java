/*
 * Finds resource ids at runtime by type and name in the app's own package; each public helper
 * fixes the type and delegates to get.
 */
package com.cyrevik.mas.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; 0 when there is no such resource.
 */
public class RR {

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    private static int get(Context context, String name, String type) {
        // getIdentifier looks the name up rather than reading a constant, so an unknown name
        // yields 0 instead of throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
