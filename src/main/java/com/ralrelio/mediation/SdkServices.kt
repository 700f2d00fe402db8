/*
 * Holds the service interfaces that ad units reach through ServiceLocator, which delegates to
 * SdkComponents for the provider, plus the few concrete pieces they rely on. Several services
 * split reads from writes with a nested Creator interface. The banner, rewarded, rewarded-video
 * and show-strategy factory implementations add nothing beyond those marker interfaces. The
 * typealiases let the configuration go by holder or model names while the real types stay
 * SdkConfig and SdkConfigWrapper.
 */
package com.ralrelio.mediation

import android.content.Context
import com.ecruosnori.mediationsdk.model.NetworkSettings
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

typealias ProviderListFactoryImpl = SdkConfigHolder
typealias ProviderSettingsHolder = SdkConfig
typealias SdkConfigHolderModel = SdkConfigWrapper

/**
 * The SDK's services, one getter each.
 */
interface AdComponentsProvider {
    fun getShowStrategy(): ShowStrategyFactory
    fun getRewardedVideoAdapter(): RewardedVideoAdapterFactory
    fun getDeviceInfoService(): DeviceInfoService
    fun getRewardedAdapter(): RewardedAdapterFactory
    fun getBannerAdapter(): BannerAdapterFactory
    fun getSessionHistory(): SessionHistoryService
    fun getProviderListFactory(): ProviderListFactory
}

/**
 * The device info service: the id of this app's install on the device.
 */
interface DeviceInfoService {
    fun getUniqueIdentifier(context: Context): String

    interface Creator
}

/**
 * The SDK configuration service: read through this interface, set through its Creator.
 */
interface ProviderListFactory {
    fun getSdkConfigHolder(): SdkConfigHolderModel?
    fun getSdkConfigWrapper(): SdkConfigWrapper?

    interface Creator {
        fun setSdkConfig(sdkConfig: SdkConfig)
    }
}

interface BannerAdapterFactory {
    interface Creator
}

interface RewardedAdapterFactory {
    interface Creator
}

interface RewardedVideoAdapterFactory {
    interface Creator
}

interface ShowStrategyFactory {
    interface Creator
}

class BannerAdapterFactoryImpl : BannerAdapterFactory, BannerAdapterFactory.Creator

class RewardedAdapterFactoryImpl : RewardedAdapterFactory, RewardedAdapterFactory.Creator

class RewardedVideoAdapterFactoryImpl : RewardedVideoAdapterFactory, RewardedVideoAdapterFactory.Creator

class ShowStrategyFactoryImpl : ShowStrategyFactory, ShowStrategyFactory.Creator

/**
 * A random id made on the first call and kept in the app's preferences, so it stays the same for
 * this install.
 */
class DeviceInfoServiceImpl : DeviceInfoService, DeviceInfoService.Creator {
    @Synchronized
    override fun getUniqueIdentifier(context: Context): String {
        // The preferences are private to the app, so the id lasts as long as the app's stored
        // data.
        val preferences = context.getSharedPreferences("mediation_device", Context.MODE_PRIVATE)
        // On the first call getString yields null, so a new UUID is made, saved with apply, which
        // writes asynchronously, and returned; @Synchronized keeps two concurrent first calls from
        // making different ids.
        return preferences.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY, it).apply()
        }
    }

    private companion object {
        const val KEY = "uniqueIdentifier"
    }
}

/**
 * The SDK's configuration: the ad networks of the app's setup in waterfall order, and whether an
 * ad unit shows its instances as loaded in parallel. A network is looked up by its name.
 */
class SdkConfig(val networks: List<NetworkSettings>, val isParallelShow: Boolean = false) {
    /**
     * Returns the first match in list order, so a duplicated provider name resolves to its earlier
     * entry; an unknown name gives null.
     */
    fun getNetworkSettings(providerName: String): NetworkSettings? = networks.firstOrNull { it.providerName == providerName }
}

class SdkConfigWrapper(val sdkConfig: SdkConfig)

/**
 * Where the ad units find the SDK's services.
 */
object ServiceLocator {
    fun getServices(): AdComponentsProvider = SdkComponents.getComponentsProvider()
}

/**
 * A task whose exception is logged instead of ending the thread it runs on.
 */
abstract class SafeRunnable : Runnable {
    abstract fun safeRun()

    /**
     * Catching Throwable also covers Errors; the failure is only logged and not rethrown, so the
     * caller of run never sees it.
     */
    override fun run() {
        try {
            safeRun()
        } catch (t: Throwable) {
            Logger.getInstance().logException(t)
        }
    }
}

/**
 * The init server's answer for an app key.
 */
class ServerResponse(val appKey: String)

class SdkReporter

/**
 * Where the SDK is in its init.
 */
object InitStateHolder {
    /**
     * The reference makes each set visible to other threads without a lock; there is no
     * compare-and-set, so concurrent setters leave the last write.
     */
    private val state = AtomicReference(InitState.NOT_INIT)

    fun setState(initState: InitState) = state.set(initState)

    fun getState(): InitState = state.get()
}
