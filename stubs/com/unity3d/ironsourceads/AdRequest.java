// Stand-in for what the LevelPlay SDK's ad requests share; outside code that cannot be had here (README, "Stand-ins").
package com.unity3d.ironsourceads;

import com.ralrelio.mediation.AdRequestProvider;

import java.util.UUID;

/**
 * Stand-in for what the LevelPlay SDK's ad requests share: a request for the ad that an auction
 * gave to a network (its name) for one of its instances, in the ad markup; each request has its
 * own ad id.
 */
public abstract class AdRequest {

    private final String adId = UUID.randomUUID().toString();
    private final String instanceId;
    private final String adm;
    private final AdRequestProvider providerName;

    protected AdRequest(String instanceId, String adm, String providerName) {
        this.instanceId = instanceId;
        this.adm = adm;
        this.providerName = new AdRequestProvider(providerName);
    }

    public String getAdId() {
        return adId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAdm() {
        return adm;
    }

    public AdRequestProvider getProviderName() {
        return providerName;
    }
}
