/*
 * Tells whether an ad id points to a client-bidding network placement whose price is exactly zero;
 * a null id or any other object gives false.
 */
package com.cyrevik.mas.utils;

import android.text.TextUtils;

import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

/**
 * 广告帮助类
 */
public class Yodo1MasAdUtil {

    /**
     * 是否为 rtcb 广告
     */
    public static boolean isRtcbPlacement(Yodo1MasAdapterBase.AdId adId) {
        if (adId != null && adId.object instanceof Yodo1MasNetworkPlacement) {
            Yodo1MasNetworkPlacement placement = (Yodo1MasNetworkPlacement) adId.object;
            if (TextUtils.equals("client bidding", placement.price_type) && placement.price == 0) {
                return true;
            }
        }
        return false;
    }
}
