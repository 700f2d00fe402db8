/*
 * Callback interface reporting each displayed MaxAd with its ad type.
 */
package com.cyrevik.mas.mediation.nivolppa;

import com.nivolppa.mediation.MaxAd;
import com.cyrevik.mas.Yodo1Mas;

public interface Yodo1MasMaxAdRecordListener {
    void onAdDisplayed(Yodo1Mas.AdType adType, MaxAd ad);
}
