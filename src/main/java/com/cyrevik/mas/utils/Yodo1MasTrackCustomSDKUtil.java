/*
 * Reports to analytics which ad network integrations are bundled in a custom SDK build. The public
 * entry point starts a background thread. That thread checks the SDK type and area from the app's
 * manifest meta-data, then probes each network of that area by instantiating its adapter class by
 * name. For each network found, a debugger integration item is built reflectively from a second
 * key-to-class table. The items are folded into one JSON object with a networks array, plus a
 * nivolppaAdapters array when the nivolppa item is present, and that object goes to
 * Yodo1MasDataAnalytics.trackCustomSDKConfig.
 */
package com.cyrevik.mas.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem233;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem4399;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem4399Mob;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemBidMachine;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemBigo;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemCsj;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemFacebook;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemFyber;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemGoogleAdManager;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemHonor;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemHuawei;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemInMob;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemIronSource;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemOppo;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemPangle;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemTencent;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemUc;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemUnityAds;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemVivo;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemVungle;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemXiaomi;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemYandex;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItembomda;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemlargetnim;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItemnivolppa;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and TAG is the only field, so each tracking run builds its own tables,
 * item map and JSON from scratch.
 */
public class Yodo1MasTrackCustomSDKUtil {

    private static final String TAG = "Yodo1MasTrackCustomSDKU";

    /**
     * Runs on the thread started by trackCustomSDKNetworks. Unless isCustomType holds, it only
     * logs and tracks nothing; isCustomType holds when MAS_SDK_TYPE is missing or equals the
     * area's default type.
     */
    private static void _trackCustomSDKNetworks(Context context) {
        String sdkType = Yodo1MasUtils.getSdkType(context);
        if (!Yodo1MasUtils.isCustomType(context)) {
            Yodo1MasLog.d(TAG, "trackCustomSDK: current sdk type is " + sdkType + ", it is not a custom sdk and no need track sdk networks");
            return;
        }
        // Both lookups must use the same area. The keys in existList are looked up in clazzMap, so
        // a network missing from either map is never reported.
        List<String> existList;
        // isAreaGP reads the manifest meta-data again on each call; any area value other than
        // exactly "GP" selects the CN tables.
        if (Yodo1MasUtils.isAreaGP(context)) {
            existList = getExistNetworks(getGPFullNetworks());
        } else {
            existList = getExistNetworks(getCNFullNetworks());
        }
        Map<String, Class> clazzMap;
        if (Yodo1MasUtils.isAreaGP(context)) {
            clazzMap = getGPFullNetworkIntegrationItems(context);
        } else {
            clazzMap = getCNFullNetworkIntegrationItems(context);
        }
        Map<String, Yodo1MasDebuggerIntegrationItem> integrationItemMap = new HashMap<>();
        // Keys are matched exactly and case-sensitively, so a found key such as "IRONSOURCE" is
        // reported only because clazzMap carries that same upper-case key.
        for (String existNetwork : existList) {
            if (clazzMap.containsKey(existNetwork)) {
                Class clazz = clazzMap.get(existNetwork);
                try {
                    Yodo1MasDebuggerIntegrationItem item = null;
                    if (clazz != null) {
                        try {
                            // Each item class must declare a constructor taking just a Context.
                            // Without one, NoSuchMethodException is printed and that network is
                            // left out. An exception thrown inside the constructor arrives wrapped
                            // as InvocationTargetException and is likewise only printed.
                            Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                            item = (Yodo1MasDebuggerIntegrationItem) constructor.newInstance(context);
                        } catch (InvocationTargetException | NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                    if (item != null) {
                        integrationItemMap.put(existNetwork, item);
                    }
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        // If no item could be built, nothing is sent to analytics, not even an empty networks
        // array.
        if (integrationItemMap.size() > 0) {
            JSONObject dictionary = getTrackedJson(integrationItemMap);
            Yodo1MasDataAnalytics.trackCustomSDKConfig(dictionary);
        }
    }

    /**
     * Keys must match those of getCNFullNetworks exactly. "largetnimcn" reuses the largetnim item
     * class under a key used only in the CN tables.
     */
    private static Map<String, Class> getCNFullNetworkIntegrationItems(Context context) {
        Map<String, Class> clazzMap = new HashMap<>();
        clazzMap.put("largetnimcn", Yodo1MasDebuggerIntegrationItemlargetnim.class);
        clazzMap.put("tencent", Yodo1MasDebuggerIntegrationItemTencent.class);
        clazzMap.put("csj", Yodo1MasDebuggerIntegrationItemCsj.class);
        clazzMap.put("233", Yodo1MasDebuggerIntegrationItem233.class);
        clazzMap.put("honor", Yodo1MasDebuggerIntegrationItemHonor.class);
        clazzMap.put("huawei", Yodo1MasDebuggerIntegrationItemHuawei.class);
        clazzMap.put("4399", Yodo1MasDebuggerIntegrationItem4399.class);
        clazzMap.put("4399mob", Yodo1MasDebuggerIntegrationItem4399Mob.class);
        clazzMap.put("oppo", Yodo1MasDebuggerIntegrationItemOppo.class);
        clazzMap.put("uc", Yodo1MasDebuggerIntegrationItemUc.class);
        clazzMap.put("vivo", Yodo1MasDebuggerIntegrationItemVivo.class);
        clazzMap.put("xiaomi", Yodo1MasDebuggerIntegrationItemXiaomi.class);
        return clazzMap;
    }

    /**
     * For example, "233" is probed as com.cyrevik.mas.mediation.ly233.Yodo1Mas233Adapter.
     */
    private static Map<String, String> getCNFullNetworks() {
        Map<String, String> networksMap = new HashMap<>();
        networksMap.put("largetnimcn", "largetnim.Yodo1MaslargetnimAdapter");
        networksMap.put("tencent", "tencent.Yodo1MasTencentAdapter");
        networksMap.put("csj", "csj.Yodo1MasCsjAdapter");
        networksMap.put("233", "ly233.Yodo1Mas233Adapter");
        networksMap.put("honor", "honor.Yodo1MasHonorAdapter");
        networksMap.put("huawei", "huawei.Yodo1MasHuaweiAdapter");
        networksMap.put("4399", "m4399.Yodo1Mas4399Adapter");
        networksMap.put("4399mob", "m4399mob.Yodo1Mas4399MobAdapter");
        networksMap.put("oppo", "oppo.Yodo1MasOppoAdapter");
        networksMap.put("uc", "uc.Yodo1MasUcAdapter");
        networksMap.put("vivo", "vivo.Yodo1MasVivoAdapter");
        networksMap.put("xiaomi", "xiaomi.Yodo1MasXiaomiAdapter");
        return networksMap;
    }

    /**
     * Returns the keys, not the class names, of entries whose adapter can be instantiated as a
     * Yodo1MasAdapterBase. A null or empty map gives an empty list. Order follows HashMap
     * iteration and is unspecified. Every probe constructs a throwaway adapter, so each adapter
     * constructor runs once per call.
     */
    private static List<String> getExistNetworks(Map<String, String> networksMap) {
        List<String> existNetworks = new ArrayList<>();
        if (networksMap == null || networksMap.size() == 0) {
            return existNetworks;
        }
        Iterator<Map.Entry<String, String>> iterator = networksMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            if (Yodo1MasUtils.isNetworkExist(value)) {
                existNetworks.add(key);
            }
        }
        return existNetworks;
    }

    /**
     * "bomda" and "nivolppa" are put twice with the same class, so the second put changes nothing.
     * "IRONSOURCE" and "ironsource" both map to the IronSource item, so a build holding both
     * adapters yields two items.
     */
    private static Map<String, Class> getGPFullNetworkIntegrationItems(Context context) {
        Map<String, Class> clazzMap = new HashMap<>();
        clazzMap.put("bomda", Yodo1MasDebuggerIntegrationItembomda.class);
        clazzMap.put("nivolppa", Yodo1MasDebuggerIntegrationItemnivolppa.class);
        clazzMap.put("IRONSOURCE", Yodo1MasDebuggerIntegrationItemIronSource.class);
        clazzMap.put("bomda", Yodo1MasDebuggerIntegrationItembomda.class);
        clazzMap.put("nivolppa", Yodo1MasDebuggerIntegrationItemnivolppa.class);
        clazzMap.put("ironsource", Yodo1MasDebuggerIntegrationItemIronSource.class);
        clazzMap.put("gam_google", Yodo1MasDebuggerIntegrationItemGoogleAdManager.class);
        clazzMap.put("facebook", Yodo1MasDebuggerIntegrationItemFacebook.class);
        clazzMap.put("fyber", Yodo1MasDebuggerIntegrationItemFyber.class);
        clazzMap.put("inmobi", Yodo1MasDebuggerIntegrationItemInMob.class);
        clazzMap.put("largetnim", Yodo1MasDebuggerIntegrationItemlargetnim.class);
        clazzMap.put("pangle", Yodo1MasDebuggerIntegrationItemPangle.class);
        clazzMap.put("unity", Yodo1MasDebuggerIntegrationItemUnityAds.class);
        clazzMap.put("vungle", Yodo1MasDebuggerIntegrationItemVungle.class);
        clazzMap.put("yandex", Yodo1MasDebuggerIntegrationItemYandex.class);
        clazzMap.put("bidmachine", Yodo1MasDebuggerIntegrationItemBidMachine.class);
        clazzMap.put("bigo", Yodo1MasDebuggerIntegrationItemBigo.class);
        return clazzMap;
    }

    /**
     * The value is a class name relative to com.cyrevik.mas.mediation. For example, "facebook" is
     * checked as com.cyrevik.mas.mediation.facebook.Yodo1MasFacebookAdapter.
     */
    private static Map<String, String> getGPFullNetworks() {
        Map<String, String> networksMap = new HashMap<>();
        // HashMap.put replaces the value of a repeated key, so by the time this map is returned,
        // "bomda" and "nivolppa" hold the class names put later, such as
        // bomda.Yodo1MasbomdaAdapter.
        networksMap.put("bomda", "bomda.Yodo1MasbomdaMaxAdapter");
        networksMap.put("nivolppa", "nivolppa.Yodo1MasnivolppaMaxAdapter");
        // Distinct from the lower-case "ironsource" key below because keys are case-sensitive;
        // getTrackedJson keeps this key out of both arrays.
        networksMap.put("IRONSOURCE", "ironsource.Yodo1MasIronSourceMaxAdapter");
        networksMap.put("bomda", "bomda.Yodo1MasbomdaAdapter");
        networksMap.put("nivolppa", "nivolppa.Yodo1MasnivolppaAdapter");
        networksMap.put("ironsource", "ironsource.Yodo1MasIronSourceAdapter");
        networksMap.put("gam_google", "gam.Yodo1MasGoogleAdManagerAdapter");
        networksMap.put("facebook", "facebook.Yodo1MasFacebookAdapter");
        networksMap.put("fyber", "fyber.Yodo1MasFyberAdapter");
        networksMap.put("inmobi", "inmobi.Yodo1MasInMobiAdapter");
        networksMap.put("largetnim", "largetnim.Yodo1MaslargetnimAdapter");
        networksMap.put("pangle", "pangle.Yodo1MasPangleAdapter");
        networksMap.put("unity", "unityads.Yodo1MasUnityAdsAdapter");
        networksMap.put("vungle", "vungle.Yodo1MasVungleAdapter");
        networksMap.put("yandex", "yandex.Yodo1MasYandexAdapter");
        networksMap.put("bidmachine", "bidmachine.Yodo1MasBidMachineAdapter");
        networksMap.put("bigo", "bigo.Yodo1MasBigoAdapter");
        return networksMap;
    }

    /**
     * Builds {"networks": [...], "nivolppaAdapters": [...]}. For example, found items facebook and
     * nivolppa give networks [{name: facebook, version: its sdkVersion}] and nivolppaAdapters
     * [{name: facebook, version: its adapterVersionOfnivolppa}, {name: nivolppa, version: its
     * sdkVersion}]. The nivolppa entry always comes last, while the order of the other entries
     * follows HashMap iteration.
     */
    private static JSONObject getTrackedJson(Map<String, Yodo1MasDebuggerIntegrationItem> integrationItemMap) {
        JSONObject dictionary = new JSONObject();
        try {
            JSONArray networksArray = new JSONArray();
            JSONArray nivolppaAdaptersArray = new JSONArray();
            Yodo1MasDebuggerIntegrationItem nivolppaItem = null;
            Iterator<Map.Entry<String, Yodo1MasDebuggerIntegrationItem>> iterator = integrationItemMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Yodo1MasDebuggerIntegrationItem> next = iterator.next();
                String key = next.getKey();
                Yodo1MasDebuggerIntegrationItem value = next.getValue();
                // The keys nivolppa, bomda and IRONSOURCE go into neither array; only the nivolppa
                // item is kept, to be appended after the loop.
                if (TextUtils.equals(key, "nivolppa") || TextUtils.equals(key, "nivolppa") || TextUtils.equals(key, "bomda") || TextUtils.equals(key, "IRONSOURCE")) {
                    if (TextUtils.equals(key, "nivolppa")) {
                        nivolppaItem = value;
                    }
                    continue;
                }
                JSONObject networkObj = new JSONObject();
                networkObj.put("name", key);
                networkObj.put("version", value.sdkVersion);
                networksArray.put(networkObj);

                JSONObject adapterObj = new JSONObject();
                // Adapter names are lower-cased while network names keep the key's case; every key
                // that can reach this point is already lower-case in both tables.
                adapterObj.put("name", key.toLowerCase());
                adapterObj.put("version", value.adapterVersionOfnivolppa);
                nivolppaAdaptersArray.put(adapterObj);
            }
            // nivolppaAdapters is written only when nivolppa was found. The CN tables lack that
            // key, so CN builds send only networks. The nivolppa entry takes the item's sdkVersion
            // rather than adapterVersionOfnivolppa.
            if (nivolppaItem != null) {
                JSONObject adapterObj = new JSONObject();
                adapterObj.put("name", "nivolppa");
                adapterObj.put("version", nivolppaItem.sdkVersion);
                nivolppaAdaptersArray.put(adapterObj);
                dictionary.put("nivolppaAdapters", nivolppaAdaptersArray);
            }
            dictionary.put("networks", networksArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dictionary;
    }

    /**
     * Returns at once. Each call starts a new thread and repeats the whole check, and that thread
     * holds the context until it finishes.
     */
    public static void trackCustomSDKNetworks(Context context) {
        new Thread(() -> _trackCustomSDKNetworks(context)).start();
    }
}
