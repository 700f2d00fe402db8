// Stand-in for the outside ad SDK's response info (not available here): names the mediation
// adapter that served the ad, the first one the request carried extras for.
package com.google.android.gms.sda;

public class ResponseInfo {
    private final String mediationAdapterClassName;

    ResponseInfo(AdRequest request) {
        mediationAdapterClassName = request.networkExtras.isEmpty()
                ? null : request.networkExtras.keySet().iterator().next().getName();
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
