/*
 * Exercises the visibility trackers on the main looper of a Robolectric activity. viewOnScreen
 * adds a 100x100 view inside its own FrameLayout and settles layout. track installs a listener
 * that records "visible/invisible" counts per check, then registers the views. Time advances only
 * through idleFor, so every check the trackers schedule runs at a chosen moment.
 */
package com.peltetro.media

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.peltetro.commons.core.configs.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VisibilityTrackerTest {

    private val checks = ArrayList<String>()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun viewOnScreen(leftMargin: Int = 0): View {
        val view = View(activity)
        val params = FrameLayout.LayoutParams(100, 100).apply { this.leftMargin = leftMargin }
        // The -1 layout params are MATCH_PARENT, so the wrapping layout fills the content area and
        // a negative left margin pushes the view partly off screen.
        activity.addContentView(FrameLayout(activity).apply { addView(view, params) }, ViewGroup.LayoutParams(-1, -1))
        // Runs the pending layout so the view has its final position before any tracker measures
        // it.
        shadowOf(getMainLooper()).idle()
        return view
    }

    private fun track(tracker: VisibilityTracker, vararg views: View) {
        tracker.visibilityListener = VisibilityTracker.VisibilityListener { visible, invisible ->
            checks.add("${visible.size}/${invisible.size}")
        }
        views.forEach { tracker.addView(it) }
    }

    @Test
    fun pollingTrackerChecksTheViewsEveryThrottlePeriod() {
        val view = viewOnScreen()
        val halfOffScreen = viewOnScreen(leftMargin = -50)
        // The predicate only asks isShown, yet the view shifted by -50 is reported invisible. The
        // tracker's own on-screen test therefore rejects a view that is half off screen.
        track(PollingVisibilityTracker({ it!!.isShown }, null, 60, null), view, halfOffScreen)

        // Each 100 ms window yields one recorded check. The first reports one visible and one
        // invisible view, and after hiding the first view the next reports both invisible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        view.visibility = View.INVISIBLE
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("1/1", "0/2"), checks)
    }

    @Test
    fun webTrackerUsesTheConfiguredWebThrottleAndSchedulesOneCheckAtATime() {
        val view = viewOnScreen()
        // The web tracker's check delay comes from the web part of ViewabilityConfig: nothing runs
        // before 300 ms.
        val tracker = WebViewabilityTracker({ true }, AdConfig.ViewabilityConfig(20, 300), 50, null)
        track(tracker, view)
        // This extra checkVisibility call does not add a check alongside the one already pending.
        // Only two checks run by 600 ms, one per 300 ms period.
        tracker.checkVisibility()

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299))
        assertEquals(0, checks.size)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(301))
        assertEquals(listOf("1/0", "1/0"), checks)

        // With no views left, the tracker records nothing more over the following second.
        tracker.removeView(view)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(2, checks.size)
    }
}
