/*
 * Describes analytics events as a type plus key-value params. They are sent through an
 * AdAnalytics, which merges its stored params with each event's own before passing them to an
 * EventSender.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.IronSource
import java.util.concurrent.ConcurrentHashMap

typealias AdEvent = AnalyticsEvent
typealias AdProvider = AdRequestProvider

/**
 * An analytics event: its type and the params it adds to those of the analytics it is sent
 * through.
 */
class AnalyticsEvent(val type: Type, private vararg val params: AnalyticsParam) {
    enum class Type {
        RequestEnded, ShowCalled, ShowFailed, ShowAttempt, ShowSuccess, ShowError, Started, Ended, Visible, Closed, Troubleshoot
    }

    /**
     * The event's params are added to the analytics' stored params for this send only.
     */
    fun send(analytics: AdAnalytics) {
        analytics.send(type, *params)
    }
}

object AnalyticsEvents {
    object RequestEnded {
        fun create(vararg params: AnalyticsParam) = AnalyticsEvent(AnalyticsEvent.Type.RequestEnded, *params)
    }
}

/**
 * Each subclass fixes the key its value is sent under. Values are non-null, as the concurrent map
 * in AdAnalytics requires.
 */
sealed class AnalyticsParam(val key: String, val value: Any) {
    class ProviderName(name: String) : AnalyticsParam("provider", name)
    class AdRequestId(id: String) : AnalyticsParam("adRequestId", id)
    class ErrorCode(code: Int) : AnalyticsParam("errorCode", code)
    class ErrorMessage(message: String) : AnalyticsParam("reason", message)
    class ElapsedTime(millis: Long) : AnalyticsParam("duration", millis)
    class AdUnit(adUnit: IronSource.AD_UNIT) : AnalyticsParam("adUnit", adUnit.toString())
    class InstanceId(id: String) : AnalyticsParam("instanceId", id)
    class SdkVersion(version: String) : AnalyticsParam("sdkVersion", version)
}

/**
 * Sends a request's events with the params added so far, to the EventManager unless another
 * sender is given.
 */
open class AdAnalytics(private val sender: EventSender = EventManager.getInstance()) {
    private val params = ConcurrentHashMap<String, Any>()

    /**
     * A later param with the same key replaces the earlier one.
     */
    fun addParams(vararg added: AnalyticsParam) {
        added.forEach { params[it.key] = it.value }
    }

    /**
     * The stored params are not changed, and the event's params win on clashing keys. For example,
     * a stored provider "a" plus ErrorCode(5) sends {provider=a, errorCode=5}.
     */
    fun send(type: AnalyticsEvent.Type, vararg added: AnalyticsParam) {
        sender.sendEvent(type, params + added.associate { it.key to it.value })
    }
}

/**
 * The ad network a request is for, by name.
 */
class AdRequestProvider(private val name: String) {
    fun value(): String = name
}
