/*
 * Covers the telemetry gates. RandomSampler compares one fixed roll in [0, 1) with a threshold
 * that can be changed. TelemetryFilter admits events by creative type, the config's switches and
 * an allow-list, and returns a sampling verdict. TelemetryOverflow reads a stored count through
 * the app context. BatchConfig is filled by Gson and checked per link type.
 */
package com.peltetro.media

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    @Test
    fun randomSamplerDecidesAgainstItsThreshold() {
        val sampler = RandomSampler(1.0)
        // The roll is drawn once, and isSampled re-decides against it each time: threshold 1.0
        // exceeds every roll in range, and 0.0 exceeds none.
        assertTrue(sampler.roll >= 0.0 && sampler.roll < 1.0)
        assertTrue(sampler.isSampled)
        sampler.threshold = 0.0
        assertFalse(sampler.isSampled)
    }

    @Test
    fun filterGatesEventsAndGivesSamplingVerdicts() {
        val config = TelemetryConfig(generalEventsDisabled = true, allowedGeneralEvents = listOf("AssetDownloaded"),
            imageEnabled = false)
        val filter = TelemetryFilter(config, listOf("AssetDownloaded"))

        // With general events disabled, only names on the allow-list pass. "AdLoaded" is blocked,
        // while "AssetDownloaded" passes for video but not for image, because imageEnabled is
        // false.
        assertFalse(filter.shouldTrack(CreativeType.GENERAL, emptyMap(), "AdLoaded"))
        assertTrue(filter.shouldTrack(CreativeType.GENERAL, mapOf("assetType" to "video"), "AssetDownloaded"))
        assertFalse(filter.shouldTrack(CreativeType.GENERAL, mapOf("assetType" to "image"), "AssetDownloaded"))
        assertTrue(filter.shouldTrack(CreativeType.MEDIA, emptyMap(), "AdLoaded"))
        // The filter reads enabled on every call, so turning it off afterwards blocks even media
        // events.
        config.enabled = false
        assertFalse(filter.shouldTrack(CreativeType.MEDIA, emptyMap(), "AdLoaded"))

        // For general events the expected verdict is 1 when the name is not in the filter's list,
        // and 0 when it is, with the default samplingFactor. After samplingFactor is set to 1.0,
        // the listed general event and a media event both give 2.
        assertEquals(1, filter.evaluateSampling(CreativeType.GENERAL, "AdLoaded"))
        assertEquals(0, filter.evaluateSampling(CreativeType.GENERAL, "AssetDownloaded"))
        config.samplingFactor = 1.0
        assertEquals(2, filter.evaluateSampling(CreativeType.GENERAL, "AssetDownloaded"))
        assertEquals(2, filter.evaluateSampling(CreativeType.MEDIA, "AdLoaded"))
    }

    @Test
    fun overflowCountIsReadFromTheStoreOfTheAppContext() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the count is stored before TelemetryOverflow reads it.
        // The store is found through AppContextProvider.context, which must be set first.
        app.getSharedPreferences("imtelemetrydboverflow", Context.MODE_PRIVATE).edit().putInt("count", 7).commit()
        AppContextProvider.context = app

        assertEquals(7, TelemetryOverflow.count)
    }

    @Test
    fun batchLimitsPerLinkTypeAsFilledFromConfig() {
        val config = com.google.gson.Gson().fromJson(
            """{"wifi":{"minBatchSize":5,"maxBatchSize":10,"retryInterval":30},
               "others":{"minBatchSize":10,"maxBatchSize":5,"retryInterval":30}}""",
            BatchConfig::class.java
        )

        // With min 5 and max 10, the test expects 10 to pass and 9 to fail. With the others limits
        // inverted (min 10 above max 5), even 50 fails.
        assertTrue(config.wifi.isWithinLimits(10))
        assertFalse(config.wifi.isWithinLimits(9))
        assertFalse(config.others.isWithinLimits(50))
    }
}
