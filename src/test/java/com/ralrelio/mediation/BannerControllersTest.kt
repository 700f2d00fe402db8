/*
 * Tests BannerController's refresh timers and the TestSuiteAdController. The first test checks
 * that load and interaction reloads fire in MANUAL_WITH_LOAD_ON_SHOW mode, that pausing cancels
 * both, and that a MANUAL controller schedules no load refresh. The second drives the test-suite
 * activity through loading and showing a banner and an interstitial. It pumps with runUntil until
 * each step's condition holds, then checks the banner layout, the listener calls and
 * destroyBanner.
 */
package com.ralrelio.mediation

import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.IronSourceBannerLayout
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ecruosnori.mediationsdk.testSuite.TestSuiteActivity
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerControllersTest {

    @Test
    fun bannerRefreshTimersFireOnlyInManualWithLoadOnShowModeAndStopWhenPaused() {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        // A blocking queue lets the test thread wait, with a timeout, for reload callbacks that
        // arrive from timer threads.
        val reloads = LinkedBlockingQueue<String>()
        val listener = object : BannerAdListener {
            override fun onLoadReload() { reloads.add("load") }
            override fun onInteractionReload() { reloads.add("interaction") }
        }
        val controller = BannerController(AdLoadPolicy(AdLoadPolicy.Mode.MANUAL_WITH_LOAD_ON_SHOW, 100, 0, -1), AdUnitInteractionData(50), listener)

        controller.scheduleLoadRefresh()
        controller.onInteractionReload()
        // The load and interaction reloads come from separate timers and may arrive in either
        // order, so they are sorted. A poll that times out gives null and fails the comparison.
        assertEquals(listOf("interaction", "load"), listOf(reloads.poll(2, TimeUnit.SECONDS), reloads.poll(2, TimeUnit.SECONDS)).sortedBy { it })

        controller.scheduleLoadRefresh()
        controller.onInteractionReload()
        // Pausing both right after scheduling must cancel them. The MANUAL controller's
        // scheduleLoadRefresh must not fire either, so nothing arrives within 400 ms.
        controller.onLoadPaused()
        controller.onInteractionPaused()
        BannerController(AdLoadPolicy(AdLoadPolicy.Mode.MANUAL, 50, 0, -1), AdUnitInteractionData(50), listener).scheduleLoadRefresh()
        assertNull(reloads.poll(400, TimeUnit.MILLISECONDS))
    }

    @Test
    fun theTestSuiteLoadsShowsAndDestroysItsAds() {
        val activity = Robolectric.buildActivity(TestSuiteActivity::class.java).setup().get()
        IronSource.init(activity, "suite-key", IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL)
        val shown = ArrayList<String>()
        IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
            override fun onAdReady(adInfo: AdInfo?) {}
            override fun onAdLoadFailed(error: IronSourceError?) {}
            override fun onAdOpened(adInfo: AdInfo?) { shown.add("opened") }
            override fun onAdShowSucceeded(adInfo: AdInfo?) {}
            override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) { shown.add("failed") }
            override fun onAdClicked(adInfo: AdInfo?) {}
            override fun onAdClosed(adInfo: AdInfo?) { shown.add("closed") }
        })
        val controller = TestSuiteAdController(activity, Handler(Looper.getMainLooper()))

        controller.loadBanner(LoadAdConfig("Home"), "BANNER", 320, 50)
        runUntil(50)
        // The banner's top margin becomes 0.1 of the screen height, truncated to an int. For
        // example, a 1920 px screen gives 192.
        controller.showBanner(0.1)
        controller.loadInterstitial(LoadAdConfig())
        controller.loadRewardedVideo(LoadAdConfig())
        // runUntil keeps pumping until the interstitial reports ready, so showInterstitial is
        // never called on an unloaded ad.
        runUntil { controller.isInterstitialReady() }
        controller.showInterstitial()
        // Waits for both listener calls: opened when the ad shows and closed when it finishes.
        runUntil { shown.size == 2 }

        // The banner layout is the only child of a RelativeLayout, which is the first child of the
        // activity's container.
        val banner = (activity.container.getChildAt(0) as RelativeLayout).getChildAt(0) as IronSourceBannerLayout
        assertEquals("Home", banner.placementName)
        assertEquals("IronSource", (banner.getChildAt(0) as TextView).text)
        assertEquals((EventSettings.getScreenHeight() * 0.1).toInt(), (banner.layoutParams as RelativeLayout.LayoutParams).topMargin)
        assertEquals(listOf("opened", "closed"), shown)
        // Once shown and closed, the interstitial is no longer ready and would need another load.
        assertFalse(controller.isInterstitialReady())
        assertFalse(controller.isRewardedVideoReady())

        controller.destroyBanner()
        // destroyBanner removes the view asynchronously, so the test pumps until the container is
        // empty before asserting.
        runUntil { activity.container.childCount == 0 }
        assertEquals(0, activity.container.childCount)
    }
}
