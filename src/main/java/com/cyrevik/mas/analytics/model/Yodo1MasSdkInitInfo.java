/*
 * Yodo1MasHelper fills only duration, result, showAgePop and showUMPPop on a successful init; the
 * other fields keep their defaults.
 */
package com.cyrevik.mas.analytics.model;

/**
 * What the sdkInit event reports about one init.
 */
public class Yodo1MasSdkInitInfo {
    public String sessionId;
    public String apiVersion;
    public long duration;
    public String result;
    public boolean showAgePop;
    public boolean showUMPPop;
    public boolean adInitFromCache;
}
