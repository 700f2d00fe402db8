/*
 * Robolectric tests for native ads and for presenters bound to ready ad instances. The first test
 * loads through NativeAdAdapter, whose listener turns each outcome into a string, and checks the
 * assets the loaded ad exposes. The second loads a banner and a native instance for one network
 * and waits for both onInstanceReady calls. It then binds each instance to both a banner attacher
 * and a native binder to see which pairing takes effect.
 */
package com.ralrelio.mediation

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {

    /**
     * Filled by listener calls from other threads and compared sorted, since the two loads may
     * finish in either order.
     */
    private val events = CopyOnWriteArrayList<String>()

    /**
     * Wraps an empty NativeAd; the listener records the unit id and placement on load and the code
     * on failure, and clicks are ignored.
     */
    private fun nativeAd(adUnitId: String) = NativeAdAdapter(object : NativeAd {}).apply {
        setListener(object : NativeAdListener {
            override fun onAdLoaded(nativeAd: NativeAd, adInfo: LevelPlayAdInfo) { events.add("loaded ${adInfo.adUnitId} ${adInfo.placementName}") }
            override fun onAdLoadFailed(nativeAd: NativeAd, error: LevelPlayAdError) { events.add("failed ${error.errorCode}") }
            override fun onAdClicked(nativeAd: NativeAd, adInfo: LevelPlayAdInfo) {}
        })
        setAdUnitId(adUnitId)
        setPlacementName("feed")
    }

    @Test
    fun aNativeAdLoadsOnShowWithTheNetworksAssets() {
        // The native load takes its network from this config, which is why every asset checked
        // below names "netA".
        SdkComponents.getComponents().getProviderListFactoryCreator().setSdkConfig(SdkConfig(listOf(NetworkSettings("netA"))))
        val ad = nativeAd("native-unit")
        // show() alone starts the load; nothing else is called on the adapter.
        ad.show()
        // An empty ad unit id is expected to fail with code 1.
        nativeAd("").show()
        runUntil { events.size == 2 }

        // "failed 1" sorts ahead of "loaded", whichever load finished first.
        assertEquals(listOf("failed 1", "loaded native-unit feed"), events.sorted())
        // Title, body and advertiser are built from the network name and the ad unit id, e.g. "An
        // ad of netA for native-unit".
        assertEquals(listOf("netA ad", "An ad of netA for native-unit", "netA", "Open"), listOf(ad.title, ad.body, ad.advertiser, ad.callToAction))
        assertEquals(android.graphics.drawable.ColorDrawable::class.java, ad.icon?.drawable?.javaClass)
    }

    @Test
    fun presentersAttachABannerAndBindANativeAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IronSource.onResume(activity)
        val ready = CopyOnWriteArrayList<AdInstance>()
        val listener = object : InstanceEventListener {
            override fun onInstanceReady(instance: AdInstance) { ready.add(instance) }
            override fun onInstanceError(error: IronSourceError, instance: AdInstance) {}
        }
        // Builds ad unit data for "unit-1" with "netC" as its only network and takes its first
        // instance, so both instances below come from "netC".
        fun instanceData(adUnit: IronSource.AD_UNIT) =
            AdUnitData(AdProperties(adUnit, "unit-1"), listOf(NetworkSettings("netC")), false).instances[0]
        // One AdTools, made for the banner unit, serves the native instance too.
        val tools = AdTools(IronSource.AD_UNIT.BANNER, AdUnitSettings.AdMode.MEDIATION)
        val banner = BannerAdInstance(tools, instanceData(IronSource.AD_UNIT.BANNER), listener).apply { load() }
        val native = NativeAdInstance(tools, instanceData(IronSource.AD_UNIT.NATIVE_AD), listener).apply { load() }
        runUntil { ready.size == 2 }

        val added = ArrayList<View>()
        // Collects the views it is handed instead of placing them in a layout.
        val attacher = BannerViewAttacher(object : BannerLayoutAdder {
            override fun addToLayout(view: View, layoutParams: FrameLayout.LayoutParams) { added.add(view) }
        })
        banner.bindPresenter(attacher)
        // Each instance is bound to both presenters; single() below fails if the native instance
        // also handed the attacher a view.
        native.bindPresenter(attacher)
        val result = NativeAdResult()
        native.bindPresenter(NativeAdBinderPresenter(result))
        banner.bindPresenter(NativeAdBinderPresenter(NativeAdResult()))

        // The banner's view is a FrameLayout whose first child shows the network name.
        assertEquals("netC", ((added.single() as FrameLayout).getChildAt(0) as TextView).text)
        assertEquals("netC ad", result.adData?.title)
        native.destroy()
        // After destroy(), binding again leaves the new result without ad data.
        assertNull(NativeAdResult().also { native.bindPresenter(NativeAdBinderPresenter(it)) }.adData)
    }
}
