/*
 * Represents one node of a media asset tree, with parent and sibling links, styling bytes,
 * free-form attributes and its own trackers. dispatchEvent walks the tracker list. Each tracker
 * whose eventType matches goes through sendTracker, which resolves macros in its URL and hands it
 * to TrackerDispatcher at the highest request priority.
 */
package com.peltetro.media

import java.util.LinkedList

open class MediaAsset(
    val assetId: String = "",
    var assetName: String = "root",
    val assetType: String = "CONTAINER",
    val assetStyle: AssetStyle = AssetStyle(),
    trackers: List<Tracker> = LinkedList()
) {
    var parent: MediaAsset? = null
    var depth = 0
    var index = 0
    var sibling: MediaAsset? = null
    var extra: Any? = null
    var active = false
    var visibility: Byte = 0
    var alignment: Byte = 0
    var renderMode: Byte = 0
    var mode: Byte = 2
    var sortOrder = -1
    var description: String = ""
    var attributes: HashMap<String, Any> = HashMap<String, Any>()
    var label: String = ""
        private set
    var payload: Any? = null
        private set
    var level: Byte = 0
        private set
    var text: String? = ""
        private set
    var title: String = ""
        private set
    var trackers: MutableList<Tracker>

    init {
        // Copies the given list into an ArrayList so that addTrackers can append even when the
        // caller passed a read-only list, and the caller's list itself is not changed.
        this.trackers = ArrayList(trackers)
    }

    fun setPayload(payload: Any?) {
        this.payload = payload
    }

    fun setText(text: String?) {
        // Strips leading and trailing characters up to and including space, such as tabs and
        // newlines; a null argument is stored as null.
        this.text = text?.trim { it <= ' ' }
    }

    fun setLabel(label: String) {
        this.label = label
    }

    fun setLevel(level: Byte) {
        this.level = level
    }

    fun sendTracker(tracker: Tracker, macros: Map<String, String>?, callback: TrackerCallback?, logger: ErrorCallback?) {
        val url = MacroResolver.resolve(tracker.url, macros)
        TrackerDispatcher.dispatch(url, tracker.headers, true, callback, RequestPriority.HIGHEST, logger)
    }

    fun addTrackers(trackers: List<Tracker>) {
        this.trackers.addAll(trackers)
    }

    fun dispatchEvent(eventType: String, macros: Map<String, String>?, callback: TrackerCallback?, logger: ErrorCallback?) {
        for (tracker in this.trackers) {
            // The match is exact and case-sensitive, and two trackers with the same event type
            // both fire.
            if (eventType == tracker.eventType) {
                this.sendTracker(tracker, macros, callback, logger)
            }
        }
    }

    fun setTitle(value: String) {
        this.title = value.trim { it <= ' ' }
    }
}
