/*
 * Robolectric tests that load interstitial and banner ads from markup through their load tasks,
 * and check a rewarded failure and the ad registry. Each test checks both what the listeners
 * receive and the JSON events written to the log under the "EventManager" tag. A test starts a
 * task, then polls with runUntil until the shared results list reaches the expected size, so
 * callbacks from the SDK's threads are awaited rather than assumed. The lookups see settings only
 * for "netA", so a request naming "netZ" is expected to fail with code 510. Tests that need a
 * resumed activity, or its absence, set it themselves.
 */
package com.ralrelio.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.IronSource.AD_UNIT
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.NetworkSettings
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MarkupLoadTest {

    /**
     * Holds each outcome in arrival order: an InterstitialAd, a banner's text or a bare error
     * code. It is copy-on-write so runUntil can read its size while listener calls add to it from
     * other threads.
     */
    private val results = CopyOnWriteArrayList<Any>()
    /**
     * Only "netA" has network settings, which is why the helpers default to it; any other provider
     * name finds none.
     */
    private val config = SdkConfig(listOf(NetworkSettings("netA")))
    /**
     * One configuration object built from empty JSON serves both lookups below, which differ only
     * in the ad unit they are given.
     */
    private val configurations = AdConfigurations.Builder().withInterstitialConfigurations(InterstitialConfigurations(JSONObject()))
        .withBannerConfigurations(BannerConfigs(JSONObject())).build()

    /**
     * Records the ad object itself on success and only the int code on failure, so the assertions
     * tell the two apart by class.
     */
    private val interstitialListener = object : InterstitialAdLoaderListener {
        override fun onAdLoaded(adObject: InterstitialAd) { results.add(adObject) }
        override fun onAdLoadFailed(error: IronSourceError) { results.add(error.errorCode) }
    }

    /**
     * Assumes the loaded view is a ViewGroup whose first child is a TextView and records that
     * text; any other shape throws a ClassCastException inside the callback and adds no result.
     */
    private val bannerListener = object : BannerAdLoaderListener {
        override fun onAdLoaded(adObject: View) { results.add(((adObject as ViewGroup).getChildAt(0) as TextView).text.toString()) }
        override fun onAdLoadFailed(error: IronSourceError) { results.add(error.errorCode) }
    }

    /**
     * load() may already return a failure task, an InterstitialLoadFailure, for a bad request;
     * either way the caller starts the returned task to deliver its outcome.
     */
    private fun loadInterstitial(adm: String?, provider: String = "netA", instanceId: String = "inst-1") =
        InterstitialAdLoadTask(InterstitialAdRequest(instanceId, adm, provider), interstitialListener, ProviderAdLookup(configurations, config, AD_UNIT.INTERSTITIAL)).load()

    /**
     * call() returns the task to start; for a provider without settings that is an
     * AdLoadFailedTask, as the banner test checks.
     */
    private fun loadBanner(adm: String?, provider: String = "netA") =
        BannerLoadTask(BannerAdRequest("b-1", adm, provider, ISBannerSize.BANNER), bannerListener, ProviderAdLookup(configurations, config, AD_UNIT.BANNER)).call()

    /**
     * Parses the text after the first space of each log message as JSON; a message without a space
     * is parsed whole, since substringAfter then returns the original string. Every call reads the
     * log afresh, so counts include all events logged so far.
     */
    private fun events() = ShadowLog.getLogsForTag("EventManager").map { JSONObject(it.msg.substringAfter(' ')) }

    @Test
    fun anInterstitialLoadsFromItsMarkupAndAnInvalidRequestOrUnknownProviderFails() {
        // Waiting for the first event as well as the ad puts the success's event ahead of those
        // from the failing loads, which the provider order checked below needs.
        loadInterstitial("<ad>").start()
        runUntil { results.size == 1 && events().size == 1 }
        // Empty markup is an invalid request and "netZ" has no settings; load() itself rejects
        // both before anything is started.
        listOf(loadInterstitial(""), loadInterstitial("<ad>", "netZ")).forEach { assertEquals(InterstitialLoadFailure::class.java, it.javaClass); it.start() }
        runUntil { results.size == 3 }

        assertEquals(InterstitialAd::class.java, results[0].javaClass)
        // After the ad, the remaining results are the two codes in start order: INVALID_REQUEST
        // for the empty markup, then 510 for "netZ".
        assertEquals(listOf(AdErrorCodes.INVALID_REQUEST, 510), results.drop(1))
        // Five events: three name "netA" and two name "netZ". Only two events carry an errorCode,
        // one per failed load.
        assertEquals(listOf("netA", "netA", "netA", "netZ", "netZ"), events().map { it.getString("provider") })
        assertEquals(listOf(AdErrorCodes.INVALID_REQUEST, 510), events().filter { it.has("errorCode") }.map { it.getInt("errorCode") })
    }

    @Test
    fun aBannerLoadsItsMarkupsViewOrFails() {
        // The banner needs a resumed activity to load; the last test shows the failure without
        // one.
        IronSource.onResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        loadBanner("<banner markup>").start()
        runUntil { results.size == 1 }
        // call() alone already yields the failure task; start() then delivers code 510 to the
        // listener.
        val failed = loadBanner("<banner markup>", "netZ")
        failed.start()
        runUntil { results.size == 2 }

        assertEquals(AdLoadFailedTask::class.java, failed.javaClass)
        // The successful banner's text is its own markup, followed by the failure's code.
        assertEquals(listOf("<banner markup>", 510), results)
    }

    @Test
    fun rewardedAdsFromMarkupAreRegisteredByAdIdAndAFailedLoadIsReported() {
        // Analytics for rewarded video with the same "r-1" instance id that the failure request
        // below uses.
        val analytics = DefaultAnalyticsFactory(AD_UNIT.REWARDED_VIDEO).create(AdRequestParams("1", "r-1", AD_UNIT.REWARDED_VIDEO))
        val factory = RewardedAdFactory(analytics, ThreadExecutor.getThreadPool())
        val reporter = AdRequestTracker(analytics, "ad-7", AdRequestProvider("netA"))
        // Two ads are created under the same ad id "ad-7"; the registry keeps the second, as the
        // assertSame below checks.
        factory.create(AdUnitInfo(AdUnitInfo.InstanceData("netA", "r-1"), "ad-7", "1", true, ""), reporter)
        val latest = AdUnitInfo(AdUnitInfo.InstanceData("netB", "r-2"), "ad-7", "1", true, "")
        factory.create(latest, reporter)
        // No runUntil follows, so the assertions need start() to call the listener and log its
        // event before it returns.
        AdLoadFailureTask(RewardedAdRequest("r-1", "<ad>", "netA"), object : AdLoadCallback<Any> {
            override fun onAdLoaded(adObject: Any) {}
            override fun onAdLoadFailed(error: IronSourceError) { results.add(error.errorMessage) }
        }, analytics, IronSourceError(1, "No fill")).start()

        assertSame(latest, AdInstanceRegistry.instances["ad-7"]?.adInstance)
        assertEquals(listOf("No fill"), results)
        // The failure's message appears as the "reason" of the last event logged.
        assertEquals("No fill", events().last().getString("reason"))
    }

    @Test
    fun aLoadWithoutMarkupNeedsTheAuctionFallbackAndTheNetworksFillAndABannerAnActivity() {
        // The fallback flag is global, so it is reset in finally to keep a failing load from
        // leaving it on for other tests.
        GlobalSettings.getAuction().auctionFallbackFlag().set(true)
        try {
            // With fallback on, a request with null markup still loads an ad.
            loadInterstitial(null).start()
            runUntil { results.size == 1 }
            // An empty instance id fails with code 1, even with valid markup.
            loadInterstitial("<ad>", instanceId = "").start()
            runUntil { results.size == 2 }
        } finally {
            GlobalSettings.getAuction().auctionFallbackFlag().set(false)
        }
        // Clears the resumed activity, so the banner load that follows fails with 510 and a reason
        // naming the 320x50 banner size.
        IronSource.onResume(null)
        loadBanner("<banner markup>").start()
        runUntil { results.size == 3 }

        // Error codes are stored boxed, so their class is java.lang.Integer, which
        // Int::class.javaObjectType names.
        assertEquals(listOf(InterstitialAd::class.java, Int::class.javaObjectType, Int::class.javaObjectType), results.map { it.javaClass })
        assertEquals(listOf(1, 510), results.drop(1))
        assertEquals("banner load: no configuration - no activity for a banner of 320x50", events().last().getString("reason"))
    }
}
