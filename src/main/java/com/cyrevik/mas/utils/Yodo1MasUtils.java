/*
 * Static helpers used across the SDK: package info and manifest meta-data lookups, init-config
 * parsing with Gson, reflective class probes and a guarded division. Most lookups turn a failure
 * into a fallback value (empty string, -1, null or the caller's default) instead of throwing.
 * isAreaGP reads the MAS_SDK_AREA meta-data, and getSdkType picks its default from that area.
 * isCustomType and isFamilySdk build on getSdkType, so each of these reads the meta-data anew on
 * every call.
 */
package com.cyrevik.mas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.helper.model.Yodo1MasInitData;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;

public class Yodo1MasUtils {
    private static final String TAG = "Yodo1MasUtils";

    /**
     * A divisor of zero returns 0 instead of Infinity or NaN. Quotients with no terminating
     * decimal are rounded to 34 digits: 1/4 gives 0.25 and 1/3 gives 0.3333333333333333.
     */
    public static double divisionForDouble(double value1, double value2) {
        if (value2 == 0) return 0;
        try {
            // new BigDecimal(double) keeps the exact binary value, so inputs such as 0.1 carry
            // their binary rounding error into the quotient before it is converted back to a
            // double.
            BigDecimal dividend = new BigDecimal(value1);
            BigDecimal divisor = new BigDecimal(value2);
            return dividend.divide(divisor, MathContext.DECIMAL128).doubleValue();
        } catch (ArithmeticException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static Yodo1MasInitData formatInitDataFromJson(Context context, String json, boolean isUseConfigInAssets, boolean canOverride, String configNameSuffix) {
        String jsonString = json;
        // The asset file replaces json only when both flags are true and the file has content; a
        // missing or empty file keeps the json passed in. With suffix "test", the file read is
        // Yodo1MasConfig_test.json. Its lines are appended without separators.
        if (isUseConfigInAssets && canOverride) {
            StringBuilder config = new StringBuilder();
            String fileName;
            if (TextUtils.isEmpty(configNameSuffix)) {
                fileName = "Yodo1MasConfig.json";
            } else {
                fileName = "Yodo1MasConfig_" + configNameSuffix + ".json";
            }
            try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    config.append(line);
                }
            } catch (IOException e) {
                Yodo1MasLog.d(TAG, "formatInitDataFromJson: config file name: " + fileName + " error: " + e.getMessage());
            }
            if (!TextUtils.isEmpty(config)) {
                jsonString = config.toString();
            }
        }
        Yodo1MasInitData initData = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Yodo1MasInitData>() {
            }.getType();
            // Yields null when parsing fails, and Gson also returns null for null or empty input,
            // so callers must check the result.
            initData = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "formatInitDataFromJson error: " + e.getMessage());
        }
        return initData;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Any failure, including a label that is not a plain String and so fails the cast,
            // gives an empty string.
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // A null or empty versionName becomes an empty string, as does a failed package
            // lookup.
            versionName = info.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            // -1 marks a failed lookup.
            return -1;
        }
    }

    public static String getMainClassName(Context context) {
        // Null when the YODO1_MAIN_CLASS entry is missing.
        return getMetaData(context, "YODO1_MAIN_CLASS", null);
    }

    /**
     * Falls back to defValue when the context is null, the package lookup fails or the app has no
     * meta-data bundle. Bundle.getBoolean also returns defValue when the key holds a value of
     * another type.
     */
    public static boolean getMetaData(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return defValue;
        }
        return appInfo.metaData.getBoolean(key, defValue);
    }

    /**
     * Same fallbacks as the boolean overload; each call queries the PackageManager anew.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return defValue;
        }
        return appInfo.metaData.getString(key, defValue);
    }


    /**
     * Reads the static SDK_VERSION_NAME field of the named class by reflection, with setAccessible
     * letting a private field be read. An empty name, a missing class or field, a non-String value
     * or an empty value all give null.
     */
    public static String getNetworkSDKVersion(String className) {
        Class sdkClass = null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        String sdkVersion = null;
        Field versionField;
        try {
            sdkClass = Class.forName(className);
            versionField = sdkClass.getDeclaredField("SDK_VERSION_NAME");
            versionField.setAccessible(true);
            String version = (String) versionField.get(null);
            if (!TextUtils.isEmpty(version)) {
                sdkVersion = version;
            }
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "error: " + e.getMessage());
        }
        return sdkVersion;
    }

    public static String getPackageName(Context context) {
        try {
            // A null context throws inside the try and gives an empty string.
            return context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Without MAS_SDK_TYPE, GP builds report "mas_sdk" and all others report "mas_sdk_cn".
     */
    public static String getSdkType(Context context) {
        if (isAreaGP(context)) {
            return getMetaData(context, "MAS_SDK_TYPE", "mas_sdk");
        } else {
            return getMetaData(context, "MAS_SDK_TYPE", "mas_sdk_cn");
        }
    }

    public static String getSdkTypeDisplayName(Context context) {
        if (isAreaGP(context)) {
            return getMetaData(context, "MAS_SDK_TYPE_DISPLAY_NAME", "Mas");
        } else {
            return getMetaData(context, "MAS_SDK_TYPE_DISPLAY_NAME", "Mas-Cn");
        }
    }

    public static boolean isAreaGP(Context context) {
        // The match is exact and case-sensitive, so "gp" or a missing entry counts as not GP,
        // which callers treat as the CN area.
        String area = getMetaData(context, "MAS_SDK_AREA", null);
        if (TextUtils.equals("GP", area)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the SDK type equals its area's default, which includes a missing MAS_SDK_TYPE. In
     * GP, an absent value or "mas_sdk" gives true, while "mas_sdk_family" gives false.
     */
    public static boolean isCustomType(Context context) {
        String sdkType = getSdkType(context);
        if (isAreaGP(context)) {
            if (!TextUtils.isEmpty(sdkType) && sdkType.equals("mas_sdk")) return true;
        } else {
            if (!TextUtils.isEmpty(sdkType) && sdkType.equals("mas_sdk_cn")) return true;
        }
        return false;
    }

    public static boolean isFamilySdk(Context context) {
        String sdkType = getSdkType(context);
        // Case-sensitive substring match: "mas_sdk_family" counts, "Mas_Family" does not.
        return !TextUtils.isEmpty(sdkType) && sdkType.contains("family");
    }

    public static boolean isNetworkExist(String networkName) {
        if (TextUtils.isEmpty(networkName)) return false;

        // networkName is relative to com.cyrevik.mas.mediation. The class needs an accessible
        // no-argument constructor, and it counts only if the instance is a Yodo1MasAdapterBase.
        String adapterClassName = "com.cyrevik.mas.mediation." + networkName;
        Object adapter = null;
        try {
            // The instance is created only for the type check and then dropped, so the adapter's
            // constructor runs on every probe.
            adapter = Class.forName(adapterClassName).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Yodo1MasLog.d(TAG, " error: " + e.getMessage());
        }
        return adapter instanceof Yodo1MasAdapterBase;
    }

    public static String getSdkVersion() {
        // Fixed in code rather than read from the manifest or build data.
        return "4.13.2";
    }
}
