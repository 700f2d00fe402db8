/*
 * Gathers SDK services behind one object: threading, init and session state, device info, error
 * reporting and the mediation manager. Most methods pass straight through to a singleton or to a
 * component held here. Tasks posted with post, postDelayed and runOnInitThread, and removed with
 * cancel, go through a dispatcher on the init thread handler. UI and background tasks go through
 * the thread manager instead.
 */
package com.ralrelio.mediation

import android.content.Context
import android.text.TextUtils
import com.ecruosnori.environment.ContextProvider
import com.ecruosnori.environment.thread.IronSourceThreadManager
import com.ecruosnori.mediationsdk.MediationManager
import com.ecruosnori.mediationsdk.MediationTracker
import com.ecruosnori.mediationsdk.utils.IronSourceUtils

class SdkFacade {

    /**
     * Created once per facade; getReporter and getDeviceInfoService hand out these same instances.
     */
    private val reporter: SdkReporter = SdkReporter()
    /**
     * Every handler-based method shares this one dispatcher, so cancel can remove a SafeRunnable
     * posted earlier by post or postDelayed.
     */
    private val handlerDispatcher = HandlerTaskDispatcher(IronSourceThreadManager.initHandler)
    private val deviceInfoService: DeviceInfoService = SdkComponents.getComponentsProvider().getDeviceInfoService()
    private val tracker = MediationTracker()

    fun getAdvertiserId(context: Context): String {
        return MediationManager.getInstance().getAdvertiserId(context)
    }

    fun initialize(context: Context, appKey: String): ServerResponse? {
        return MediationManager.getInstance().getServerResponse(context, appKey)
    }

    fun clearTracker() {
        tracker.clear()
    }

    fun reportElapsedTime(elapsedTime: Long) {
        MediationManager.getInstance().reportElapsedTime(elapsedTime)
    }

    fun post(safeRunnable: SafeRunnable) {
        postDelayed(safeRunnable, 0L)
    }

    fun postDelayed(safeRunnable: SafeRunnable, delay: Long = 0L) {
        handlerDispatcher.postDelayed(safeRunnable, delay)
    }

    fun runOnInitThread(callback: Runnable) {
        handlerDispatcher.post(callback)
    }

    fun postOnUiThreadDelayed(runnable: Runnable, delay: Long = 0L) {
        IronSourceThreadManager.postOnUiThreadTask(runnable, delay)
    }

    fun initReporting(contextProvider: ContextProvider, reporterSettings: CrashReporterConfig) {
        // The current session id is read here and passed along with the reporter settings to set
        // up the error reporter.
        val sessionId = IronSourceUtils.getSessionId()
        ErrorReporter.getInstance().init(contextProvider, reporterSettings.getReportUrl(), reporterSettings.getKeyword(), reporterSettings.getAppKey(), reporterSettings.getAppVersion(), sessionId, reporterSettings.getTimeout(), reporterSettings.getExtraInfo())
    }

    fun setInitStatus(initStatus: InitState) {
        InitStateHolder.setState(initStatus)
    }

    fun setSessionAttribute(key: String, value: String) {
        // Empty values are skipped, so the store only ever receives non-empty attribute values.
        if (!TextUtils.isEmpty(value)) {
            SessionAttributeStore.getInstance().put(key, value)
        }
    }

    fun getDeviceInfoService(): DeviceInfoService {
        return deviceInfoService
    }

    fun getDeviceUniqueId(context: Context): String {
        return deviceInfoService.getUniqueIdentifier(context)
    }

    fun postBackground(runnable: Runnable) {
        IronSourceThreadManager.postMediationBackgroundTask(runnable)
    }

    fun cancel(safeRunnable: SafeRunnable) {
        handlerDispatcher.removeTask(safeRunnable)
    }

    fun getReporter(): SdkReporter {
        return reporter
    }

    fun runOnHandler(runnable: Runnable) {
        handlerDispatcher.runNow(runnable)
    }

    fun isNetworkConnected(context: Context): Boolean {
        return IronSourceUtils.isNetworkConnected(context)
    }

    fun release() {
        MediationManager.getInstance().release()
    }

    fun postOnUiThread(callback: Runnable) {
        IronSourceThreadManager.postOnUiThreadTask(callback)
    }

    fun postOnUiThreadSafe(callback: Runnable) {
        // The callback is posted as a SafeRunnable whose safeRun calls it, whereas postOnUiThread
        // posts the callback directly.
        IronSourceThreadManager.postOnUiThreadTask(CallbackRunnable(callback))
    }

    /**
     * Adapts a plain Runnable to SafeRunnable; safeRun only runs the wrapped callback.
     */
    class CallbackRunnable(private val callback: Runnable) : SafeRunnable() {
        override fun safeRun() {
            callback.run()
        }
    }
}
