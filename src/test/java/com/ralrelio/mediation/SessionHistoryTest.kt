/*
 * Robolectric tests for the session history. SessionHistoryManager counts loaded ads per format
 * from load, show and destroy records. The tests read that state back from its own getters and
 * from GlobalDataReader under "shf" (full history) and "shcl" (currently loaded ads). They also
 * read it through the token, auction and global data providers. The history mode comes from the
 * config set on FeaturesManager and is read as records arrive, so switching to Off and then adding
 * a record withdraws "shcl". RecordStore is also checked on its own for what each HistoryMode
 * serializes.
 */
package com.ralrelio.mediation

import android.util.Base64
import com.ecruosnori.mediationsdk.IronSource.AD_UNIT
import com.ecruosnori.mediationsdk.config.ConfigFile
import com.ecruosnori.mediationsdk.utils.IronSourceUtils
import com.ecruosnori.sdk.controller.FeaturesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionHistoryTest {

    /**
     * The config is set on the FeaturesManager instance before any record is added, so every
     * record passed in is handled in the given mode.
     */
    private fun historyOf(mode: HistoryConfiguration.Mode, vararg records: HistoryRecord) = SessionHistoryManager().apply {
        FeaturesManager.getInstance().sessionHistoryConfig = HistoryConfiguration(mode)
        records.forEach { addHistoryRecord(it) }
    }

    /**
     * Every record names the network "net1".
     */
    private fun record(format: AD_UNIT, type: HistoryEventType, time: Long) = HistoryRecord(format, "net1", type, time)

    @Test
    fun recordsAreCountedServedAndPublishedPerFormat() {
        val history = historyOf(
            HistoryConfiguration.Mode.CurrentlyLoadedAdsAndFullHistory,
            record(AD_UNIT.INTERSTITIAL, HistoryEventType.LoadSuccess, 1),
            record(AD_UNIT.INTERSTITIAL, HistoryEventType.LoadSuccess, 2),
            record(AD_UNIT.INTERSTITIAL, HistoryEventType.ShowSuccess, 3),
            record(AD_UNIT.BANNER, HistoryEventType.LoadFailed, 4)
        )

        // Two loads and one show of interstitials leave one ad loaded: 2 - 1 = 1.
        assertEquals(1, history.getHistoryCount(AD_UNIT.INTERSTITIAL))
        assertEquals(0, history.getHistoryCount(AD_UNIT.REWARDED_VIDEO))
        // Formats are listed in the order of their first record, including the banner that has
        // only a failed load.
        assertEquals(listOf("INTERSTITIAL", "BANNER"), history.getActiveFormats())
        // Loads at ts 1 and 2 and a show at ts 3 leave the load at ts 2 as the one still loaded.
        val loaded = """{"INTERSTITIAL":{"net1":[{"rt":"LoadSuccess","ts":2}]}}"""
        assertEquals(loaded, history.getHistoryJson(HistoryMode.CurrentlyLoadedAds).toString())
        val published = GlobalDataReader().getDataByKeys(listOf("shf", "shcl"))
        assertEquals(loaded, published.getJSONObject("shcl").toString())
        // The full history keeps all three interstitial records, the show included.
        assertEquals(3, published.getJSONObject("shf").getJSONObject("INTERSTITIAL").getJSONArray("net1").length())
    }

    @Test
    fun loadedAdsNeverGoBelowZeroAndAHistoryTurnedOffIsWithdrawn() {
        val history = historyOf(
            HistoryConfiguration.Mode.CurrentlyLoadedAds,
            record(AD_UNIT.BANNER, HistoryEventType.Destroyed, 1),
            record(AD_UNIT.BANNER, HistoryEventType.LoadSuccess, 2),
            record(AD_UNIT.BANNER, HistoryEventType.ShowSuccess, 3),
            record(AD_UNIT.BANNER, HistoryEventType.ShowFailed, 4)
        )
        // Destroyed with nothing loaded stays at 0; the load then raises the count to 1, the show
        // takes it back to 0 and the failed show leaves it there.
        assertEquals(0, history.getHistoryCount(AD_UNIT.BANNER))
        // Formats with nothing loaded are left out of the JSON.
        assertEquals("{}", history.getHistoryJson(HistoryMode.CurrentlyLoadedAds).toString())
        // Even when empty, "shcl" is still published while the mode keeps loaded ads.
        assertTrue(GlobalDataReader().getDataByKeys(listOf("shcl")).has("shcl"))

        FeaturesManager.getInstance().sessionHistoryConfig = HistoryConfiguration(HistoryConfiguration.Mode.Off)
        // The Off mode takes effect on the next record, which removes "shcl" from the published
        // data.
        history.addHistoryRecord(record(AD_UNIT.BANNER, HistoryEventType.LoadSuccess, 5))
        assertFalse(GlobalDataReader().getDataByKeys(listOf("shcl")).has("shcl"))

        // Checked on its own, RecordStore keeps a show in the full history but not among the
        // currently loaded ads.
        val impressions = RecordStore()
        impressions.onRecord(AdMappedResult("net1", HistoryEventType.ShowSuccess, 6))
        assertEquals("""{"net1":[{"rt":"ShowSuccess","ts":6}]}""", impressions.serialize(HistoryMode.FullHistory).toString())
        assertEquals("{}", impressions.serialize(HistoryMode.CurrentlyLoadedAds).toString())
    }

    @Test
    fun tokenAuctionAndInitDataAreReadFromTheSdksData() {
        // The plugin type is global configuration and is set back to null before the last check.
        ConfigFile.getConfigFile().pluginType = "Unity"
        // Only the record matters here; the history publishes it for the providers read below.
        historyOf(HistoryConfiguration.Mode.CurrentlyLoadedAds, record(AD_UNIT.INTERSTITIAL, HistoryEventType.LoadSuccess, 7))

        val token = TokenProvider().getToken(RuntimeEnvironment.getApplication())
        assertEquals("com.cyrevik.mas", token.getString("bundleId"))
        assertEquals(IronSourceUtils.getSessionId(), token.getString("sessionid"))
        // "md" is the mediation data string, Base64-encoded; flag 0 is Base64.DEFAULT.
        assertEquals(IronSourceUtils.getMediationAdditionalData(false).toString(), String(Base64.decode(token.getString("md"), 0)))
        val interstitial = AuctionDataProvider(AdFormatTypes.AdFormat.INTERSTITIAL).getAuctionData()
        // The interstitial's auction data holds only its own format's loaded ads, keyed by
        // network.
        assertEquals("""{"net1":[{"rt":"LoadSuccess","ts":7}]}""", interstitial.getJSONObject("shcl").toString())
        // The banner's auction data holds "shcl" keyed by format, so it includes the
        // interstitial's ads.
        assertTrue(AuctionDataProvider(AdFormatTypes.AdFormat.BANNER).getAuctionData().getJSONObject("shcl").has("INTERSTITIAL"))
        assertEquals("Unity", GlobalDataProvider().getGlobalData().getString("SDKPluginType"))

        ConfigFile.getConfigFile().pluginType = null
        // With no plugin type, session info holds only the session id.
        assertEquals(mapOf("sessionid" to IronSourceUtils.getSessionId()), SessionInfoProvider().sessionInfo)
    }
}
