/*
 * Connects the SDK's event settings and the test suite to IronSource. setLoadAdConfig stores a
 * load config per format, which supplies the placement name used when that format loads or shows;
 * formats without a config get a null name. Everything else delegates to IronSource,
 * IronSourceUtils, the session attribute store or the EventManager.
 */
package com.ralrelio.mediation

import android.app.Activity
import android.content.res.Resources
import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.IronSourceBannerLayout
import com.ecruosnori.mediationsdk.utils.IronSourceUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * The SDK's event settings: the general properties (the session attributes the app set), the data
 * each event starts from, and logging an event. It also runs the test suite's ads through the
 * SDK (IronSource): each format loads and shows at the placement of the load config last set for
 * it, and nothing is shown without an activity.
 */
object EventSettings {
    /**
     * Keyed by format, so a later config for the same format replaces the earlier one. The
     * concurrent map allows configs to be set and read from different threads.
     */
    private val loadAdConfigs = ConcurrentHashMap<IronSource.AD_UNIT, LoadAdConfig>()

    /**
     * Height of the whole display in pixels, taken from the system's resources rather than from an
     * activity's.
     */
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun setLoadAdConfig(adUnit: IronSource.AD_UNIT, loadAdConfig: LoadAdConfig) {
        loadAdConfigs[adUnit] = loadAdConfig
    }

    private fun placementName(adUnit: IronSource.AD_UNIT) = loadAdConfigs[adUnit]?.placementName

    fun createBannerSize(description: String, width: Int, height: Int) = ISBannerSize(description, width, height)

    fun createBanner(activity: Activity, bannerSize: ISBannerSize) = IronSourceBannerLayout(activity, bannerSize)

    fun loadBanner(banner: IronSourceBannerLayout) {
        // The banner's placement name is set just before loading, from the banner format's config.
        banner.placementName = placementName(IronSource.AD_UNIT.BANNER)
        IronSource.loadBanner(banner)
    }

    fun destroyBanner(banner: IronSourceBannerLayout) = IronSource.destroyBanner(banner)

    fun loadInterstitial() = IronSource.loadInterstitial()

    fun isInterstitialReady() = IronSource.isInterstitialReady()

    /**
     * The activity is only checked for null; the show itself receives just the placement name.
     */
    fun showInterstitial(activity: Activity?) {
        if (activity != null) IronSource.showInterstitial(placementName(IronSource.AD_UNIT.INTERSTITIAL))
    }

    fun loadRewardedVideo() = IronSource.loadRewardedVideo()

    fun isRewardedVideoReady() = IronSource.isRewardedVideoAvailable()

    fun showRewardedVideo(activity: Activity?) {
        if (activity != null) IronSource.showRewardedVideo(placementName(IronSource.AD_UNIT.REWARDED_VIDEO))
    }

    fun getGeneralProperties(): Map<String, String> = SessionAttributeStore.getInstance().getAll()

    fun createEventData(isDemandOnly: Boolean): JSONObject = IronSourceUtils.getMediationAdditionalData(isDemandOnly)

    /**
     * The event is wrapped in a ReportEvent, which EventManager logs as its id and data.
     */
    fun logEvent(eventId: Int, data: JSONObject) {
        EventManager.getInstance().log(ReportEvent(eventId, data))
    }
}

/**
 * The session's attributes, by key.
 */
class SessionAttributeStore private constructor() {
    private val attributes = ConcurrentHashMap<String, String>()

    fun put(key: String, value: String) {
        attributes[key] = value
    }

    /**
     * Returns a snapshot, so attributes put after this call do not change the returned map.
     */
    fun getAll(): Map<String, String> = HashMap(attributes)

    companion object {
        private val instance = SessionAttributeStore()

        @JvmStatic
        fun getInstance(): SessionAttributeStore = instance
    }
}

/**
 * How the test suite loads an ad of a format: at the placement of that name (null: the default).
 */
class LoadAdConfig(val placementName: String? = null)
