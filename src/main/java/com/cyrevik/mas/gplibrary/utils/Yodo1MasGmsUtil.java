/*
 * Returns the device advertising ID from AdvertisingIdClient, or null when the class cannot be
 * loaded, the lookup yields no info, or the lookup throws.
 */
package com.cyrevik.mas.gplibrary.utils;

import android.content.Context;

import com.google.android.gms.sda.identifier.AdvertisingIdClient;

/**
 * Use Google Mobile Services methods
 */
public class Yodo1MasGmsUtil {

    private static final String TAG = "Yodo1MasGmsUtil";

    /**
     *
     * 获取 AdvertisingId 广告ID
     *
     * @return 广告ID（AdvertisingId）
     */
    public static String getAdvertisingId(Context context) {
        // The class is probed with initialization off and the context class's loader, so an app
        // built without that library gets null here instead of a failure on the direct call. Other
        // exceptions are printed before null is returned.
        try {
            //判断是否集成了 AdvertisingIdClient 相关库 如果集成了就去获取 AdvertisingIdClient 否则就不去获取（防止类异常）
            Class.forName("com.google.android.gms.sda.identifier.AdvertisingIdClient", false, context.getClass().getClassLoader());
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                return adInfo.getId();
            } else {
                return null;
            }
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
