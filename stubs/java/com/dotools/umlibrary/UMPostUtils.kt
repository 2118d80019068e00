// Stand-in for the analytics SDK wrapper (not served by any registry): records events in memory, sends nothing.
package com.dotools.umlibrary

import android.content.Context

object UMPostUtils {
    var initialized = false
    /** Every event so far: its id and its map (null for onEvent). */
    val events = ArrayList<Pair<String, Map<String, String>?>>()

    fun init(context: Context) {
        initialized = true
    }

    fun onEvent(context: Context, eventId: String) {
        events.add(eventId to null)
    }

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) {
        events.add(eventId to HashMap(map))
    }
}
