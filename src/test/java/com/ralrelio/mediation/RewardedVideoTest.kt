/*
 * Robolectric tests of the rewarded video flow through RewardedVideoAdBridge. configure sets which
 * networks the SDK config lists, and bridge builds an ad whose listener logs each callback as a
 * string. The tests load, wait, show and compare the logged sequence. The first test checks the
 * full show sequence, that a shown ad is no longer ready and that showing again fails with 509.
 * The second checks load failures with no network or with no placement, and that with two networks
 * one load gives one "ready" yet two shows.
 */
package com.ralrelio.mediation

import android.app.Activity
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.NetworkSettings
import com.ecruosnori.mediationsdk.model.Placement
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedVideoTest {

    /**
     * Built and resumed for each test, and passed to every showAd.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = CopyOnWriteArrayList<String>()

    /**
     * A call with no names leaves no networks, which the second test expects to fail the load with
     * 510.
     */
    private fun configure(vararg networks: String) {
        SdkComponents.getComponents().getProviderListFactoryCreator().setSdkConfig(SdkConfig(networks.map { NetworkSettings(it) }, true))
    }

    /**
     * The placement name set here is what the load uses; an empty one is expected to fail with
     * code 1. Impressions are logged apart from the listener, as "impression".
     */
    private fun bridge(placementName: String) = RewardedVideoAdBridge(object : AdController {}).apply {
        this.placementName = placementName
        setImpressionDataListener { events.add("impression") }
        setListener(object : RewardedAdListener {
            override fun onAdReady(ad: AdController, adInfo: AdInfo) { events.add("ready") }
            override fun onAdLoadFailed(ad: AdController, error: IronSourceError) { events.add("load failed ${error.errorCode}") }
            override fun onAdAvailable(ad: AdController, adInfo: AdInfo) {}
            override fun onAdAvailabilityChanged(ad: AdController, available: Boolean, adInfo: AdInfo) {}
            override fun onAdOpened(ad: AdController, adInfo: AdInfo) { events.add("opened") }
            override fun onAdShowFailed(ad: AdController, error: IronSourceError, adInfo: AdInfo) { events.add("show failed ${error.errorCode}") }
            override fun onAdStarted(ad: AdController) { events.add("started") }
            override fun onAdClicked(ad: AdController, placement: Placement, adInfo: AdInfo) {}
            override fun onAdRewarded(ad: AdController, placement: Placement, adInfo: AdInfo) { events.add("rewarded ${placement.placementName}") }
            override fun onAdEnded(ad: AdController) { events.add("ended") }
            override fun onAdClosed(ad: AdController, adInfo: AdInfo) { events.add("closed") }
        })
    }

    @Test
    fun aRewardedVideoLoadsShowsAndRewardsAtItsPlacement() {
        configure("netA")
        val rewarded = bridge("rewarded-unit")
        rewarded.loadAd()
        // When the load succeeds, the first event is "ready".
        runUntil { events.isNotEmpty() }
        assertTrue(rewarded.isReady())

        rewarded.showAd(activity, "Level_end")
        runUntil { "closed" in events }
        // A shown ad is used up, so the bridge is no longer ready until it loads again.
        assertFalse(rewarded.isReady())
        // Showing with nothing loaded is expected to fail with 509.
        rewarded.showAd(activity, "Level_end")
        // Eight events: the seven in the sequence below plus one "impression".
        runUntil { events.size == 8 }

        // Kotlin's list minus removes only the first "impression", which is why the count is
        // checked next.
        assertEquals(listOf("ready", "opened", "started", "rewarded Level_end", "ended", "closed", "show failed 509"), events - "impression")
        assertEquals(1, events.count { it == "impression" })
    }

    @Test
    fun aLoadEndsOnceTheFirstNetworkIsReadyOrAllFailed() {
        configure()
        bridge("rewarded-unit").loadAd()
        runUntil { events.size == 1 }
        configure("netA", "netB")
        bridge("").loadAd()
        runUntil { events.size == 2 }
        val rewarded = bridge("rewarded-unit")
        rewarded.loadAd()
        // With no condition this waits the full 500 ms, so a second "ready" from the other network
        // would have time to arrive and break the assertion.
        runUntil(500)
        assertEquals(listOf("load failed 510", "load failed 1", "ready"), events)

        rewarded.showAd(activity, "First")
        runUntil { "closed" in events }
        // Two networks leave a second ad after the first show, so the bridge stays ready until the
        // second show.
        assertTrue(rewarded.isReady())
        rewarded.showAd(activity, "Second")
        runUntil { events.count { it == "closed" } == 2 }
        assertFalse(rewarded.isReady())
    }
}
