/*
 * Runs AdUnitTask on an AdController that loadingUnit puts in state 2 with a payload, then pumps
 * the main looper until the RenderCallback has recorded enough events. A NativeAdPayload leads to
 * a loaded event and state 4, and the controller's placement and start time are copied into the
 * payload. A null or non-native payload, or a cancel before starting, leads to failure events with
 * their status codes.
 */
package com.peltetro.media

import android.os.Looper.getMainLooper
import com.peltetro.ads.InMobiAdRequestStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdUnitTaskTest {

    private val events = ArrayList<String>()

    private val listener = object : RenderCallback {
        override fun onAdLoaded(adController: AdController) {
            events.add("loaded ${adController.placement}")
        }

        override fun onAdRequestFailed(adController: AdController, status: InMobiAdRequestStatus) {
            events.add("failed ${status.statusCode}")
        }
    }

    private fun loadingUnit(payload: Any?) = AdController(42L).apply {
        renderCallback = listener
        this.payload = payload
        startTime = 1000L
        setState(2)
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds, and returns once events reach
     * count. It does not fail on timeout and leaves that to the assertions.
     */
    private fun runUntilEvents(task: CallbackTask, count: Int) {
        task.start()
        for (i in 0 until 200) {
            shadowOf(getMainLooper()).idle()
            if (events.size >= count) return
            Thread.sleep(10)
        }
    }

    @Test
    fun loadResultIsPublishedToTheListenerOnTheMainThread() {
        val payload = NativeAdPayload()
        val unit = loadingUnit(payload)

        runUntilEvents(AdUnitTask(unit), 1)

        assertEquals(listOf("loaded 42"), events)
        assertEquals(4, unit.getState().toInt())
        assertEquals(42L, payload.placement)
        assertEquals(1000L, payload.startTime)
    }

    @Test
    fun missingOrWrongPayloadAndCancellationAreReportedAsFailures() {
        val noPayload = loadingUnit(null)
        runUntilEvents(AdUnitTask(noPayload), 1)
        // A missing payload leaves the controller in state 3.
        assertEquals(3, noPayload.getState().toInt())

        runUntilEvents(AdUnitTask(loadingUnit("not native")), 2)

        val task = AdUnitTask(loadingUnit(NativeAdPayload()))
        task.cancel()
        // The task is cancelled without being started; its failure is recorded once the main
        // looper is idled.
        shadowOf(getMainLooper()).idle()

        // Events build up across all three cases, so the two internal errors come before the
        // low-memory one.
        assertEquals(listOf("failed INTERNAL_ERROR", "failed INTERNAL_ERROR", "failed LOW_MEMORY"), events)
    }
}
