/*
 * Single-method interface for sending an analytics event type with its parameters, so it can be
 * implemented as a lambda.
 */
package com.ralrelio.mediation

fun interface EventSender {
    fun sendEvent(event: AnalyticsEvent.Type, params: Map<String, Any?>)
}
