/*
 * A request posts the one reusable runnable once. runCheck clears the pending flag, then splits
 * the tracked views into visible and invisible for the listener. The tracked views are weakly
 * held, so a tracker never keeps a view alive.
 */
package com.peltetro.media

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.Collections
import java.util.WeakHashMap

/**
 * Tracks added views and tells its listener, after each check, which of them are visible: a view
 * counts as visible when the checker says so and at least minPercentage of its area is on screen.
 * A check runs on the main thread throttleMillis after checkVisibility() asks for it; while one is
 * pending, further requests are ignored. After each check onPostVisibilityCheck() is called, from
 * which a subclass may ask for the next one. Use it on the main thread.
 */
abstract class VisibilityTracker(
    private val visibilityChecker: VisibilityChecker,
    private val minPercentage: Byte,
    private val errorLogger: ErrorCallback?
) {

    fun interface VisibilityChecker {
        fun isVisible(view: View?): Boolean
    }

    fun interface VisibilityListener {
        fun onVisibilityChecked(visibleViews: List<View>, invisibleViews: List<View>)
    }

    var visibilityListener: VisibilityListener? = null

    /**
     * Weak keys mean a view that is garbage-collected leaves the set without removeView.
     */
    private val trackedViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Rect reused for every view; it is only safe on the main thread.
     */
    private val visibleRect = Rect()
    private var checkPending = false
    private val checkRunnable = Runnable { runCheck() }

    /**
     * Delay in ms between a request for a check and the check. Subclasses compute it from fields
     * that are set only after this constructor, so it is read only when a check is scheduled.
     */
    abstract val throttleMillis: Int

    fun addView(view: View) {
        // Adding a view that is already tracked changes nothing but still asks for a check.
        trackedViews.add(view)
        checkVisibility()
    }

    fun removeView(view: View) {
        // Does not cancel a pending check; if no views remain, runCheck returns early.
        trackedViews.remove(view)
    }

    /**
     * Schedules one check, unless one is pending already or no view is tracked.
     */
    fun checkVisibility() {
        if (checkPending || trackedViews.isEmpty()) {
            return
        }
        checkPending = true
        // Example: with throttleMillis 100 the check runs 100 ms later, and requests made in
        // between are dropped.
        handler.postDelayed(checkRunnable, throttleMillis.toLong())
    }

    open fun onPostVisibilityCheck() {
    }

    private fun runCheck() {
        // The flag is cleared first, so a request made from the listener or from
        // onPostVisibilityCheck schedules the next check.
        checkPending = false
        // If every view was removed or collected while the check was pending, neither the listener
        // nor onPostVisibilityCheck is called.
        if (trackedViews.isEmpty()) {
            return
        }
        val visibleViews = ArrayList<View>()
        val invisibleViews = ArrayList<View>()
        for (view in trackedViews) {
            if (isVisibleEnough(view)) visibleViews.add(view) else invisibleViews.add(view)
        }
        errorLogger?.log("VisibilityTracker", "visible ${visibleViews.size}, invisible ${invisibleViews.size}")
        visibilityListener?.onVisibilityChecked(visibleViews, invisibleViews)
        onPostVisibilityCheck()
    }

    private fun isVisibleEnough(view: View): Boolean {
        // getGlobalVisibleRect returns false when no part of the view is visible, e.g. when it is
        // fully off screen.
        if (!visibilityChecker.isVisible(view) || !view.getGlobalVisibleRect(visibleRect)) {
            return false
        }
        // The area is computed as a Long so that large views cannot overflow.
        val area = view.width.toLong() * view.height
        // Example: a 200x100 view with 200x30 visible and minPercentage 25 gives 600000 >= 500000,
        // so it counts as visible. A view with zero area is never visible.
        return area > 0 && visibleRect.width().toLong() * visibleRect.height() * 100 >= minPercentage * area
    }
}
