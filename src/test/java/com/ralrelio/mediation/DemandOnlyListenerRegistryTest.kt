/*
 * Checks how the demand-only listener registries route callbacks by instance id. listener builds a
 * dynamic proxy for any listener interface that records "name method firstArgument" per call. The
 * expectations show that an instance listener set before setDefaultListener is superseded by the
 * default, one set afterwards keeps its own callbacks, and unknown ids reach the default.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.logger.IronSourceError
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemandOnlyListenerRegistryTest {

    private val calls = ArrayList<String>()

    /** A listener that records "name method instanceId" for each call. */
    private inline fun <reified T> listener(name: String): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls.add("$name ${method.name} ${args[0]}")
    } as T

    @Test
    fun eachInstanceReachesItsListenerAndUnknownOnesTheDefault() {
        val registry = DemandOnlyListenerRegistry.InterstitialListenerRegistry()
        // Before any listener is set, the registry still returns a non-null listener, and calling
        // it records nothing.
        registry.getInstanceListener("early")!!.onInterstitialAdReady("early")
        registry.setInstanceListener("inst-1", listener("L1"))
        registry.setDefaultListener(listener("default"))
        // Set after the default, so inst-2 keeps L2, while inst-1, set before, is expected to
        // reach the default.
        registry.setInstanceListener("inst-2", listener("L2"))

        registry.getInstanceListener("inst-1")!!.onInterstitialAdReady("inst-1")
        registry.getInstanceListener("inst-2")!!.onInterstitialAdClicked("inst-2")
        registry.getInstanceListener("unknown")!!.onInterstitialAdLoadFailed("unknown", IronSourceError(1, "No fill"))

        assertEquals(listOf("default onInterstitialAdReady inst-1", "L2 onInterstitialAdClicked inst-2", "default onInterstitialAdLoadFailed unknown"), calls)
    }

    @Test
    fun rewardedInstancesFollowTheSameRules() {
        val registry = DemandOnlyListenerRegistry.RewardedListenerRegistry()
        registry.setInstanceListener("inst-1", listener("L1"))
        // Replacing inst-1's listener does not change the outcome: both were set before the
        // default, which receives inst-1's callbacks.
        registry.setInstanceListener("inst-1", listener("L1b"))
        registry.setDefaultListener(listener("default"))

        registry.getInstanceListener("inst-1")!!.onRewardedVideoAdRewarded("inst-1")
        registry.getInstanceListener("other")!!.onRewardedVideoAdClosed("other")

        assertEquals(listOf("default onRewardedVideoAdRewarded inst-1", "default onRewardedVideoAdClosed other"), calls)
    }
}
