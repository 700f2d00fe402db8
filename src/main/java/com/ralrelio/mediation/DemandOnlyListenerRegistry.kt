/*
 * Maps demand-only instance ids to interstitial or rewarded video listeners, with a default as
 * fallback. Each registry keeps one default holder and a map of per-instance holders. Because
 * getInstanceListener returns a holder, each holder must itself implement the listener type.
 * setInstanceListener reuses an existing holder or creates one, so a holder is never replaced once
 * made. setDefaultListener writes the listener into the default holder and into every per-instance
 * holder, overriding listeners set earlier for single instances. Unknown ids get the default
 * holder, so lookups return non-null in practice.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ecruosnori.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener

interface DemandOnlyListenerRegistry<T> {

    fun getInstanceListener(instanceId: String): T?

    fun setDefaultListener(listener: T)

    fun setInstanceListener(instanceId: String, listener: T)

    class InterstitialListenerRegistry : DemandOnlyListenerRegistry<ISDemandOnlyInterstitialListener> {

        private var defaultHolder = InterstitialListenerHolder()
        private val instanceHolders = HashMap<String, InterstitialListenerHolder>()

        override fun setDefaultListener(listener: ISDemandOnlyInterstitialListener) {
            defaultHolder.setListener(listener)
            for (key in instanceHolders.keys) {
                instanceHolders[key]?.setListener(listener)
            }
        }

        override fun setInstanceListener(instanceId: String, listener: ISDemandOnlyInterstitialListener) {
            // Updating the held object in place means a holder returned earlier by
            // getInstanceListener now delivers to the new listener.
            if (instanceHolders.containsKey(instanceId)) {
                instanceHolders[instanceId]?.setListener(listener)
            } else {
                instanceHolders[instanceId] = InterstitialListenerHolder(listener)
            }
        }

        override fun getInstanceListener(instanceId: String): ISDemandOnlyInterstitialListener? {
            return instanceHolders[instanceId] ?: defaultHolder
        }
    }

    class RewardedListenerRegistry : DemandOnlyListenerRegistry<ISDemandOnlyRewardedVideoListener> {

        private var defaultHolder = RewardedVideoListenerHolder()
        private val instanceHolders = HashMap<String, RewardedVideoListenerHolder>()

        override fun setDefaultListener(listener: ISDemandOnlyRewardedVideoListener) {
            defaultHolder.setListener(listener)
            for (key in instanceHolders.keys) {
                instanceHolders[key]?.setListener(listener)
            }
        }

        override fun setInstanceListener(instanceId: String, listener: ISDemandOnlyRewardedVideoListener) {
            if (instanceHolders.containsKey(instanceId)) {
                instanceHolders[instanceId]?.setListener(listener)
            } else {
                instanceHolders[instanceId] = RewardedVideoListenerHolder(listener)
            }
        }

        override fun getInstanceListener(instanceId: String): ISDemandOnlyRewardedVideoListener? {
            return instanceHolders[instanceId] ?: defaultHolder
        }
    }
}
