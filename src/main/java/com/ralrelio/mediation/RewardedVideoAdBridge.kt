package com.ralrelio.mediation

import android.app.Activity

import com.ecruosnori.mediationsdk.IronSource
import com.ecruosnori.mediationsdk.adunit.adapter.utility.AdInfo
import com.ecruosnori.mediationsdk.impressionData.ImpressionDataListener
import com.ecruosnori.mediationsdk.logger.IronSourceError
import com.ecruosnori.mediationsdk.model.Placement

/**
 * Forwards rewarded video events to the publisher's [RewardedAdListener] and runs
 * load and show requests through a [RewardedVideoAdController].
 *
 * @property levelPlayRewardedVideoAd The ad passed along with every listener callback.
 */
class RewardedVideoAdBridge(private val levelPlayRewardedVideoAd: AdController) :
    AbstractAdWrapper(AdTools(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitSettings.AdMode.MEDIATION)),
    RewardedVideoEventListener {
    /**
     * Set only in onInitialize; touching it earlier throws UninitializedPropertyAccessException,
     * which isReady avoids by checking isInitialized first.
     */
    private lateinit var rewardedVideoAdController: RewardedVideoAdController
    private var listener: RewardedAdListener? = null
    private var impressionDataListener: ImpressionDataListener? = null

    /** Name handed to the [RewardedPlacementHolder] created on initialization. */
    var placementName: String = ""

    /**
     * Shows a rewarded video ad for the specified [placementName].
     *
     * @param activity The current activity.
     * @param placementName The name of the rewarded ad placement.
     */
    fun showAd(activity: Activity, placementName: String?) {
        runOnAdThread {
            val placement = adTools().getPlacement(placementName)
            rewardedVideoAdController.showAd(activity, placement)
        }
    }

    /**
     * Sets the [ImpressionDataListener] for the rewarded video ads.
     *
     * @param listener The callback to set.
     */
    fun setImpressionDataListener(listener: ImpressionDataListener?) {
        // Registered with the PublisherDataHolder when initialization runs.
        this.impressionDataListener = listener
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        runCallback {
            // A null error drops the callback, so the listener never hears of that failure.
            error?.let { listener?.onAdLoadFailed(levelPlayRewardedVideoAd, it) }
        }
    }

    override fun onAdRewarded(placement: Placement, adInfo: AdInfo?) {
        runCallback {
            // As with the other ad events, a null adInfo suppresses the callback.
            adInfo?.let { listener?.onAdRewarded(levelPlayRewardedVideoAd, placement, it) }
        }
    }

    /**
     * Sets the [RewardedAdListener] to receive callbacks for ad events.
     *
     * @param listener The callback to set.
     */
    fun setListener(listener: RewardedAdListener?) {
        runOnAdThread {
            this.listener = listener
        }
    }

    override fun onAdAvailabilityChanged(adAvailable: Boolean, adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdAvailabilityChanged(levelPlayRewardedVideoAd, adAvailable, it) }
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        runCallback {
            // Forwarded only when both error and adInfo are present; either one null drops the
            // event.
            if (error != null && adInfo != null) {
                listener?.onAdShowFailed(levelPlayRewardedVideoAd, error, adInfo)
            }
        }
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdClicked(levelPlayRewardedVideoAd, placement, it) }
        }
    }

    override fun onInitialize(): Boolean {
        // placementName is read here once; setting it after initialization does not reach the
        // holder.
        val placementHolder = RewardedPlacementHolder(placementName)
        // The holder is registered before the controller is built with that same instance.
        setAdRequest(placementHolder)
        rewardedVideoAdController = RewardedVideoAdController(this, adTools(), placementHolder)
        // Only a listener set before initialization is registered here; a later
        // setImpressionDataListener call just stores it.
        impressionDataListener?.let { PublisherDataHolder.getInstance().addImpressionDataListener(it) }
        return true
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdOpened(levelPlayRewardedVideoAd, it) }
        }
    }

    /** Returns `true` if the ad is loaded and ready to be shown. */
    fun isReady(): Boolean = if (isInitialized()) rewardedVideoAdController.isAdReady() else false

    /** Loads a rewarded video ad. */
    fun loadAd() {
        runOnAdThread {
            // Loads only if initialization has taken effect; otherwise the request ends without a
            // load.
            ensureInitialized()
            if (isInitialized()) {
                rewardedVideoAdController.loadAd()
            }
        }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdClosed(levelPlayRewardedVideoAd, it) }
        }
    }

    override fun onAdReady(adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdReady(levelPlayRewardedVideoAd, it) }
        }
    }

    override fun onAdAvailable(adInfo: AdInfo?) {
        runCallback {
            adInfo?.let { listener?.onAdAvailable(levelPlayRewardedVideoAd, it) }
        }
    }

    /**
     * Carries no AdInfo, so it reaches any set listener unconditionally.
     */
    override fun onRewardedVideoAdEnded() {
        runCallback {
            listener?.onAdEnded(levelPlayRewardedVideoAd)
        }
    }

    override fun onRewardedVideoAdStarted() {
        runCallback {
            listener?.onAdStarted(levelPlayRewardedVideoAd)
        }
    }
}
