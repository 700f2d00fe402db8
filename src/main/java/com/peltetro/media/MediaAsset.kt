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
        this.trackers = ArrayList(trackers)
    }

    fun setPayload(e: Any?) {
        this.payload = e
    }

    fun setText(s: String?) {
        this.text = s?.trim { it <= ' ' }
    }

    fun setLabel(f: String) {
        this.label = f
    }

    fun setLevel(h: Byte) {
        this.level = h
    }

    fun sendTracker(tracker: Tracker, map: Map<String, String>?, w: TrackerCallback?, e: ErrorCallback?) {
        val urlString = tracker.url
        val url = MacroResolver.resolve(urlString, map)
        TrackerDispatcher.dispatch(url, tracker.headers, true, w, RequestPriority.HIGHEST, e)
    }

    fun addTrackers(trackers: List<Tracker>) {
        this.trackers.addAll(trackers)
    }

    fun dispatchEvent(eventType: String, map: Map<String, String>?, w: TrackerCallback?, e: ErrorCallback?) {
        for (tracker in this.trackers) {
            if (eventType == tracker.eventType) {
                this.sendTracker(tracker, map, w, e)
            }
        }
    }

    fun setTitle(value: String) {
        this.title = value.trim { it <= ' ' }
    }
}
