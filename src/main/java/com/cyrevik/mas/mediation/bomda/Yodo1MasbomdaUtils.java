/*
 * Builds the log lines of the bomda format adapters from a method name, a format label and either
 * the unit and adapter class or an AdError, and maps the adapter class that filled a request to a
 * network name.
 */
package com.cyrevik.mas.mediation.bomda;

import android.text.TextUtils;

import com.google.android.gms.sda.AdError;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;

/**
 * Log lines of the bomda and Google Ad Manager format adapters, and the ad source of a filled
 * request.
 */
public class Yodo1MasbomdaUtils {

    public static String getFormatString(String methodName, String format, String adUnitId, String mediationAdapterClassName) {
        return String.format("method: %s, %s, adUnitId: %s, mediationAdapterClassName: %s", methodName, format, adUnitId, mediationAdapterClassName);
    }

    public static String getAdErrorFormatString(String methodName, String format, AdError adError) {
        // Needs a non-null AdError; its int code fills the %d slot.
        return String.format("method: %s, %s, errorCode: %d, errorMessage: %s", methodName, format, adError.getCode(), adError.getMessage());
    }

    /**
     * The network that filled the request, from the simple name of the mediation adapter class
     * that served it: "com.google.sda.mediation.bomda.bomdaAdapter" gives "bomda". Empty when the
     * response names no adapter.
     */
    public static String getAdSource(String mediationAdapterClassName) {
        if (TextUtils.isEmpty(mediationAdapterClassName)) {
            return "";
        }
        // With no dot, lastIndexOf gives -1, so the whole name is kept; a trailing dot leaves an
        // empty name.
        String simpleName = mediationAdapterClassName.substring(mediationAdapterClassName.lastIndexOf('.') + 1);
        return Yodo1MasNetworkNameUtils.getNetworkName(simpleName);
    }
}
