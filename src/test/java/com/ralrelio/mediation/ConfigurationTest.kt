/*
 * Checks how JSON sections become the configuration objects and how they combine.
 * AppConfigurations reads crash reporter and auction settings, AdConfigurations.Builder gathers
 * the per-format configurations, and the ad-manager data classes turn each format's settings into
 * an AdLoadPolicy. It also covers defaults for missing or wrongly typed values. Unit conversions
 * are shown too: a timeout given in seconds becomes milliseconds, and a native load timeout in
 * milliseconds becomes whole seconds.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.LevelPlay
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    @Test
    fun applicationConfigurationIsParsedAndBuiltIntoTheConfigurations() {
        val app = AppConfigurations(JSONObject("""{"integration":true,"crashReporter":{"reportUrl":"http://127.0.0.1/crash","timeout":5000},
            "auction":{"interstitial":{"consecutiveLoadLimit":3,"auctionRetries":2}}}"""))
        val banner = BannerConfigs(JSONObject("""{"adUnits":{"u1":{"bannerInterval":30}}}"""))

        // The builder keeps the very instances it is given (see the assertSame below) and leaves
        // formats it was never given as null.
        val configs = AdConfigurations.Builder().withApplicationConfigurations(app).withBannerConfigurations(banner).build()

        assertTrue(app.isIntegration)
        assertEquals("http://127.0.0.1/crash", app.crashReporter.getReportUrl())
        assertEquals(5000, app.crashReporter.getTimeout())
        val interstitial = app.auction.formatSettings.getValue(LevelPlay.AdFormat.INTERSTITIAL)
        assertEquals(3L, interstitial.consecutiveLoadLimit)
        assertEquals(2, interstitial.getAuctionRetries())
        assertSame(app, configs.applicationConfigurations)
        assertEquals(30, configs.bannerConfigurations!!.adUnitConfigs.getValue("u1").bannerInterval)
        assertNull(configs.rewardedVideoConfigurations)
    }

    @Test
    fun missingValuesFallBackToDefaultsAndFlagsBecomeTimeoutRecovery() {
        // A crashReporter that is a number, not an object, is tolerated: the reporter falls back
        // to its defaults instead of throwing.
        val app = AppConfigurations(JSONObject("""{"crashReporter":5}"""))
        assertEquals("", app.crashReporter.getReportUrl())
        // Every ad format gets auction settings even with no auction section, and the banner's
        // reload interval then defaults to -1.
        assertEquals(LevelPlay.AdFormat.values().toSet(), app.auction.formatSettings.keys)
        assertEquals(-1L, app.auction.formatSettings.getValue(LevelPlay.AdFormat.BANNER).getReloadInterval())
        // Unlike crashReporter above, an ad-unit entry that is not an object throws JSONException
        // instead of falling back.
        assertThrows(JSONException::class.java) { BannerConfigs(JSONObject("""{"adUnits":{"u1":5}}""")) }

        // A FlagConfig built from null yields the defaults: a 24000 ms timeout and the SendEvent
        // strategy.
        val defaults = TimeoutRecoveryConfig(FlagConfig(null))
        assertEquals(24000L, defaults.timeoutInMills)
        assertEquals(Strategy.SendEvent, defaults.recoveryStrategy)
        // timeout 5 is read as seconds, so it becomes 5000 ms. strategy 9 is not recognised, so it
        // falls back to SendEvent.
        val flag = FlagConfig(JSONObject("""{"timeout":5,"strategy":9,"enable":true}"""))
        assertEquals(5000L, TimeoutRecoveryConfig(flag).timeoutInMills)
        assertEquals(Strategy.SendEvent, flag.getStrategy())
        assertTrue(flag.isEnabled())
    }

    @Test
    fun adManagerDataIsBuiltFromEachFormatsConfiguration() {
        val section = JSONObject("""{"auctionSettings":{"consecutiveLoadLimit":3,"adLoadTimeWindow":60,"reloadInterval":30000,
            "auctionRetries":2},"maxLoadedProviders":2,"loadTimeoutMillis":15500}""")
        val native = NativeAdManagerData("u1", listOf(NetworkSettings("net1")), NativeAdConfigurations(section))
        assertEquals(IronSource.AD_UNIT.NATIVE_AD, native.adUnit)
        // loadTimeoutMillis 15500 becomes 15: milliseconds are divided into whole seconds,
        // dropping the remainder.
        assertEquals(15, native.loadTimeout)
        // For native, the policy's second and third slots take reloadInterval 30000 and
        // auctionRetries 2. For interstitial, the same slots take consecutiveLoadLimit 3 and
        // adLoadTimeWindow 60. Each format fills AdLoadPolicy from different fields, and
        // assertEquals relies on value equality.
        assertEquals(AdLoadPolicy(AdLoadPolicy.Mode.MANUAL, 30000, 2, -1), native.adLoadPolicy)

        val interstitial = InterstitialAdManagerData("u1", null, InterstitialConfigurations(section))
        assertEquals(AdLoadPolicy(AdLoadPolicy.Mode.MANUAL, 3, 60, -1), interstitial.adLoadPolicy)
        assertEquals(2, interstitial.maxLoadedProviders)

        val rewarded = RewardedVideoConfigurations(JSONObject("""{"rewardedVideoAuctionSettings":{"auctionRetries":4},
            "loadingTimeout":20000,"isLoadingTimeoutEnabled":true}"""))
        // Rewarded video puts auctionRetries 4 in the third slot and the enabled loading timeout
        // of 20000 in the last. Its final constructor flag picks MANUAL when true and AUTOMATIC
        // when false.
        assertEquals(AdLoadPolicy(AdLoadPolicy.Mode.MANUAL, -1, 4, 20000), RewardedVideoAdDataManager(null, null, rewarded, true).adLoadPolicy)
        assertEquals(AdLoadPolicy.Mode.AUTOMATIC, RewardedVideoAdDataManager(null, null, rewarded, false).adLoadPolicy.mode)
    }
}
