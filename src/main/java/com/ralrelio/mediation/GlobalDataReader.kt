/*
 * Answers requests for SDK data by key with a JSONObject holding only the requested keys that have
 * a value. Each request builds a fresh map: values published through the companion's put come
 * first, then device values, the mediation data and the session info, and, for the Context
 * overload, the app's bundle id and version. Key lists for tokens, auctions and init are defined
 * alongside, and MediationDataEncoder turns a result into Base64 text.
 */
package com.ralrelio.mediation

import android.content.Context
import android.os.Build
import android.util.Base64
import com.ecruosnori.mediationsdk.utils.IronSourceUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Reads the SDK's data by key: what the SDK published (put), the device, the session
 * (SessionInfoProvider), the mediation data under "md" and, given a Context, the app.
 */
class GlobalDataReader {

    /**
     * Keys with no value, or a null one, are left out, so the result can hold fewer keys than were
     * asked for.
     */
    private fun collect(keys: Collection<String>, values: Map<String, Any?>): JSONObject {
        val data = JSONObject()
        for (key in keys) {
            values[key]?.let { data.put(key, it) }
        }
        return data
    }

    /**
     * Later puts win: a value published as "deviceOS" is overwritten with "Android", and session
     * info overrides any key it shares with the earlier values.
     */
    private fun sdkValues(): MutableMap<String, Any?> = HashMap<String, Any?>(published).apply {
        put("deviceOS", "Android")
        put("osVersion", Build.VERSION.RELEASE)
        put("deviceModel", Build.MODEL)
        put("md", IronSourceUtils.getMediationAdditionalData(false))
        putAll(SessionInfoProvider().sessionInfo)
    }

    fun getDataByKeys(keys: List<String>): JSONObject = collect(keys, sdkValues())

    fun getDataByKeys(keys: Array<String>): JSONObject = getDataByKeys(keys.asList())

    /**
     * Values published per format (objects keyed by format name, as the session history) narrowed
     * to this format; null when no value holds the format.
     */
    fun getDataByKeys(keys: List<String>, adFormat: AdFormatTypes.AdFormat): JSONObject? {
        // Example: with keys ["shf"] and shf = {"BANNER": [..]}, a BANNER request gives {"shf":
        // [..]}. Keys whose value has no entry for the format keep their whole value.
        val data = getDataByKeys(keys)
        var found = false
        for (key in keys) {
            val formatValue = data.optJSONObject(key)?.opt(adFormat.name) ?: continue
            data.put(key, formatValue)
            found = true
        }
        return if (found) data else null
    }

    /**
     * Only this overload fills bundleId and appVersion, so the TokenKeys list gets those two only
     * through it.
     */
    fun getDataByKeys(context: Context, keys: Array<String>): JSONObject = collect(keys.asList(), sdkValues().apply {
        put("bundleId", context.packageName)
        put("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
    })

    companion object {
        private val published = ConcurrentHashMap<String, Any>()

        /**
         * Publishes a value under a key; null withdraws it.
         */
        @JvmStatic
        fun put(key: String, value: Any?) {
            // ConcurrentHashMap holds no null values, which is why null removes the key.
            if (value == null) published.remove(key) else published[key] = value
        }
    }
}

object AdFormatTypes {
    enum class AdFormat { BANNER, INTERSTITIAL, NATIVE_AD, REWARDED_VIDEO }
}

object TokenKeys {
    fun getKeys(): Array<String> = arrayOf(
        "bundleId", "appVersion", "deviceOS", "osVersion", "deviceModel", SessionInfoProvider.Keys.sessionIdKey, "shf", "shcl", "md"
    )
}

class AuctionKeyProvider {
    val keys: List<String> = listOf(
        "deviceOS", "osVersion", "deviceModel", SessionInfoProvider.Keys.sessionIdKey, "shcl", HistoryStorage.ACTIVE_FORMATS_KEY, "md"
    )
}

class InitDataKeys {
    fun getKeys(): Collection<String> = listOf(
        "deviceOS", "osVersion", "deviceModel", SessionInfoProvider.Keys.sessionIdKey, SessionInfoProvider.Keys.pluginTypeKey
    )
}

object MediationDataEncoder {
    /**
     * The data's JSON text in Base64 (one line), or null without data.
     */
    fun encode(data: JSONObject?): String? =
        data?.let { Base64.encodeToString(it.toString().toByteArray(), Base64.NO_WRAP) }
}

internal fun JSONObject?.encodeWithAdapterData(): String? = MediationDataEncoder.encode(this)
