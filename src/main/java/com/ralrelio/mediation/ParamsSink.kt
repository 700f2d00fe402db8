/*
 * Collects string key-value parameters, one at a time, in bulk or as extension parameters, and
 * returns them as a map.
 */
package com.ralrelio.mediation

import java.util.HashMap

interface ParamsSink {
    fun addParam(key: String, value: String)

    fun addParams(params: HashMap<String, String>)

    fun addExtParam(key: String, value: String)

    fun get(): Map<String, String>
}
