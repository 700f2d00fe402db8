/*
 * Drives a test screen's loads and shows through EventSettings, which holds the load configuration
 * for each format and receives every call. Interstitial and rewarded video calls pass straight
 * through, with the activity when it still exists. A banner takes two steps. loadBanner destroys
 * any earlier banner, then creates and loads a new one for the activity. showBanner wraps it in a
 * full-size container and attaches that to the activity's container on uiHandler. destroyBanner
 * undoes both steps.
 */
package com.ralrelio.mediation

import android.os.Handler
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.IronSourceBannerLayout
import com.ecruosnori.mediationsdk.testSuite.TestSuiteActivity
import java.lang.ref.WeakReference

/**
 * Keeps the activity only weakly, so this controller never keeps it alive; calls do nothing once
 * it is gone.
 */
class TestSuiteAdController(activity: TestSuiteActivity, private val uiHandler: Handler) {

    private val activityRef: WeakReference<TestSuiteActivity> = WeakReference(activity)
    /**
     * Non-null from showBanner until destroyBanner's posted removal runs, and showBanner treats it
     * as the mark that a banner is already shown.
     */
    private var bannerContainer: RelativeLayout? = null
    /**
     * Set by loadBanner and cleared by destroyBanner; it stays null when the activity was gone at
     * load time.
     */
    private var bannerLayout: IronSourceBannerLayout? = null

    private fun createLayout(activity: TestSuiteActivity): RelativeLayout {
        return RelativeLayout(activity).apply {
            // MATCH_PARENT for both width and height.
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun getActivity() = activityRef.get()

    private fun createLayoutParams(marginPercentageFromTop: Double): FrameLayout.LayoutParams {
        // Full width and wrap-content height; a screen height of 2000 with 0.1 gives a top margin
        // of 200.
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (EventSettings.getScreenHeight() * marginPercentageFromTop).toInt()
        }
    }

    private fun attachBannerView(activity: TestSuiteActivity) {
        bannerContainer?.addView(bannerLayout)
        // Runs on uiHandler, because views may only be changed on that thread.
        activity.container.addView(bannerContainer)
    }

    private fun removeBannerView() {
        bannerContainer?.removeAllViews()
        // If the activity is gone, only the container's children are removed, and the reference is
        // still cleared.
        getActivity()?.container?.removeView(bannerContainer)
        bannerContainer = null
    }

    fun destroyBanner() {
        bannerLayout?.let { EventSettings.destroyBanner(it) }
        // The banner reference is cleared at once; the view is removed later on uiHandler.
        uiHandler.post { removeBannerView() }
        bannerLayout = null
    }

    fun showBanner(marginPercentageFromTop: Double) {
        // Does nothing while a container exists; the margin applies only to the first show after a
        // destroy.
        if (bannerContainer == null) {
            bannerLayout?.layoutParams = createLayoutParams(marginPercentageFromTop)

            getActivity()?.let {
                // The container is created on the calling thread but attached on uiHandler, so a
                // second showBanner before the post runs already sees it and does nothing.
                bannerContainer = createLayout(it)
                uiHandler.post { attachBannerView(it) }
            }
        }
    }

    fun loadInterstitial(loadAdConfig: LoadAdConfig) {
        // The configuration is stored before the load call so that the load runs with it.
        EventSettings.setLoadAdConfig(IronSource.AD_UNIT.INTERSTITIAL, loadAdConfig)
        EventSettings.loadInterstitial()
    }

    fun loadBanner(loadAdConfig: LoadAdConfig, description: String, width: Int, height: Int) {
        // The previous banner is destroyed first, so only one banner is loaded at a time.
        destroyBanner()
        EventSettings.setLoadAdConfig(IronSource.AD_UNIT.BANNER, loadAdConfig)
        // If the activity is gone, no banner is created and bannerLayout stays null.
        getActivity()?.let {
            val banner = EventSettings.createBanner(it, EventSettings.createBannerSize(description, width, height))
            bannerLayout = banner
            EventSettings.loadBanner(banner)
        }
    }

    fun loadRewardedVideo(loadAdConfig: LoadAdConfig) {
        EventSettings.setLoadAdConfig(IronSource.AD_UNIT.REWARDED_VIDEO, loadAdConfig)
        EventSettings.loadRewardedVideo()
    }

    fun isInterstitialReady() = EventSettings.isInterstitialReady()
    fun isRewardedVideoReady() = EventSettings.isRewardedVideoReady()

    fun showInterstitial() {
        // When the activity has been collected, null is passed on rather than the call being
        // skipped.
        EventSettings.showInterstitial(getActivity())
    }

    fun showRewardedVideo() {
        EventSettings.showRewardedVideo(getActivity())
    }
}
