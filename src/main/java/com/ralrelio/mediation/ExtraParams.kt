package com.ralrelio.mediation

import java.util.HashMap

/**
 * A utility class for managing additional parameters.
 *
 * It supports two types of parameters:
 * - **Custom Parameters:** Parameters added with a custom prefix ("ext_").
 * - **Additional Parameters:** Parameters added without any prefix.
 */
class ExtraParams : ParamsSink {
    companion object {
        private const val EXT_PREFIX = "ext_"
    }

    private val params = HashMap<String, String>()

    /** Adds a single param without prefix. */
    override fun addParam(
        key: String,
        value: String,
    ) {
        params[key] = value
    }

    /** Adds multiple additional params (no prefix). */
    override fun addParams(params: HashMap<String, String>) {
        // Incoming entries replace existing ones with the same key.
        this.params.putAll(params)
    }

    /** Adds a param with "ext_" prefix. */
    override fun addExtParam(
        key: String,
        value: String,
    ) {
        // Stored as "ext_" + key, e.g. "id" becomes "ext_id"; plain params share this map, so
        // addParam("ext_id") and addExtParam("id") overwrite each other.
        params[EXT_PREFIX + key] = value
    }

    /** Returns all combined extra params. */
    override fun get(): Map<String, String> = params
}
