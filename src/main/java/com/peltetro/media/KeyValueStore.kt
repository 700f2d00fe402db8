/*
 * Wraps a named SharedPreferences file that is created only through open(); only int reads are
 * offered.
 */
package com.peltetro.media

import android.content.Context
import android.content.SharedPreferences

/**
 * Small persistent key-value store on a private SharedPreferences file.
 */
class KeyValueStore private constructor(private val preferences: SharedPreferences) {

    fun load(key: String, defaultValue: Int): Int {
        // Returns defaultValue when the key is absent. A stored value that is not an int throws
        // ClassCastException.
        return preferences.getInt(key, defaultValue)
    }

    companion object {
        fun open(context: Context, name: String): KeyValueStore {
            // The same name opens the same file, shared with every other store opened under that
            // name.
            return KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        }
    }
}
