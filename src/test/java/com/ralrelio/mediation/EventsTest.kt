/*
 * Checks the events the mediation code logs and the parameter and error mappings it uses. events
 * reads the EventManager log tag. Other tests cover: the session's test-suite attribute on error
 * events; the data EventReporter and MediationErrorHandler attach; AdRequestTracker reporting
 * through AdAnalytics; MediationEventParams building on AdTools with a session depth; ExtraParams;
 * and the error, format and ad-info conversions for the publisher.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.ISBannerSize
import com.ecruosnori.mediationsdk.IronSource.AD_UNIT
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.Placement
import com.unity3d.ironsourceads.IronSourceAds
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /** The events the EventManager logged: id or type, then the data. */
    private fun events() = ShadowLog.getLogsForTag("EventManager").map { it.msg.substringBefore(' ') to JSONObject(it.msg.substringAfter(' ')) }

    @Test
    fun errorsAreLoggedAsEventsWithTheTestSuiteList() {
        // The session attribute holds a JSON array as text. The error event below carries it as a
        // real array, while the session start event does not carry it.
        SessionAttributeStore.getInstance().put("is_test_suite", """["interstitial"]""")

        EventLogger.logErrorReason("no ads")
        EventLogger.logSessionStart()

        val (id, data) = events()[0]
        // The expected id and error code are the ones the logger attaches to an error reason.
        assertEquals("74", id)
        assertEquals(1724, data.getInt("errorCode"))
        assertEquals("no ads", data.getString("reason"))
        assertEquals("interstitial", data.getJSONArray("is_test_suite").getString(0))
        assertEquals("70", events()[1].first)
        assertFalse(events()[1].second.has("is_test_suite"))
    }

    @Test
    fun reportsCarryTheirOwnDataOnly() {
        val reporter = EventReporter.EventReporterImpl(EventManager.getInstance(), EventReporter.EventBaseData("net1"))
        reporter.reportInstanceId(31, "inst-7")
        // A null value still lands in ext1, as the string "null", not as a missing key.
        reporter.reportInitState(30, null)
        MediationErrorHandler().reportLoadError(SdkError(2100, "bad response"))
        val sent = ArrayList<Pair<AnalyticsEvent.Type, Map<String, Any?>>>()
        AdRequestTracker(AdAnalytics { type, params -> sent.add(type to params) }, "req-1", AdRequestProvider("net1"))
            .reportError(IronSourceError(1, "No fill"))

        assertEquals("""{"provider":"net1","isDemandOnly":1,"spId":"inst-7"}""", events()[0].second.toString())
        assertEquals("""{"provider":"net1","isDemandOnly":1,"ext1":"null"}""", events()[1].second.toString())
        val loadError = events()[2].second
        assertEquals("515", events()[2].first)
        // A load error keeps its code and reason and adds isMultipleAdObjects as 1.
        assertEquals(listOf(2100, "bad response", 1), listOf(loadError.get("errorCode"), loadError.get("reason"), loadError.get("isMultipleAdObjects")))
        assertEquals(
            AnalyticsEvent.Type.RequestEnded to mapOf("provider" to "net1", "adRequestId" to "req-1", "errorCode" to 1, "reason" to "No fill", "duration" to 0L),
            sent.single()
        )
    }

    @Test
    fun eventParamsAreBuiltOnTheUnitsBaseParams() {
        val tools = AdTools(AD_UNIT.REWARDED_VIDEO, AdUnitSettings.AdMode.MEDIATION)
        val event = AnalyticsEvent(AnalyticsEvent.Type.ShowCalled)
        val params = MediationEventParams(tools, AdProperties(AD_UNIT.REWARDED_VIDEO, "unit-1", Placement("home")))
        // The depth is read before the show is reported because it depends on session state. After
        // reportShowSuccess the same unit's params carry it one higher.
        val depth = params.buildParams(event)["sessionDepth"] as Int
        tools.getEvents().getAdInteraction().reportShowSuccess("home")

        assertEquals(
            mapOf("adUnit" to "REWARDED_VIDEO", "mediationAdUnitId" to "unit-1", "placement" to "home", "provider" to "Mediation", "sessionDepth" to depth + 1),
            params.buildParams(event)
        )
        // Banner request params hold only the placement and the size as width x height.
        assertEquals(mapOf("placement" to "home", "bannerAdSize" to "320x50"), BannerRequestParams(tools, ISBannerSize.BANNER, "home").toMap(event))
        val extra = ExtraParams()
        extra.addExtParam("id", "1")
        extra.addParam("ext_id", "2")
        extra.addParams(hashMapOf("a" to "3"))
        // addExtParam's entry is not in get(), while addParam and addParams entries are.
        assertEquals(mapOf("ext_id" to "2", "a" to "3"), extra.get())
    }

    @Test
    fun errorsAndFormatsAreMappedForThePublisher() {
        val handler = MediationErrorHandler()
        // 2110 maps to 2070 and 2100 to 2080, while 2070, 2080 and 2090 keep their codes. A code
        // with no mapping, such as 1234, becomes 510, and the message is kept unchanged.
        assertEquals(
            listOf(2070, 2070, 2080, 2080, 2090, 510),
            listOf(2070, 2110, 2080, 2100, 2090, 1234).map { handler.mapToSdkError(SdkError(it, "m")).errorCode }
        )
        assertEquals("m", handler.mapToSdkError(SdkError(1234, "m")).errorMessage)
        // The three values of the ads-format enum map, in order, to the banner, interstitial and
        // rewarded video units.
        assertEquals(listOf(AD_UNIT.BANNER, AD_UNIT.INTERSTITIAL, AD_UNIT.REWARDED_VIDEO), handler.toAdUnits(IronSourceAds.AdFormat.values().toList()).toList())
        assertEquals(AdFormatTypes.AdFormat.NATIVE_AD, AdFormatMapper.toAdFormat(AD_UNIT.NATIVE_AD))
        val info = AdUnitInfo(AdUnitInfo.InstanceData("net1", "inst-1"), "ad-9", "2", true, "US")
        assertEquals(PublisherAdInfo("net1", "inst-1", "ad-9", "2", AD_UNIT.REWARDED_VIDEO, "US"), AdInfoConverter().convert(info))
        // SdkError and IronSourceErrorException compare by value: equal when code and message
        // match, different when the code differs.
        assertEquals(SdkError(5, "msg"), SdkError(IronSourceError(5, "msg")))
        assertEquals(IronSourceErrorException(IronSourceError(1, "x")), IronSourceErrorException(IronSourceError(1, "x")))
        assertNotEquals(IronSourceErrorException(IronSourceError(1, "x")), IronSourceErrorException(IronSourceError(2, "x")))
    }
}
