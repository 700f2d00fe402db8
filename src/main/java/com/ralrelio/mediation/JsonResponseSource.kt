/*
 * Parses the wrapped source's string anew on each get; malformed JSON throws JSONException.
 */
package com.ralrelio.mediation

import org.json.JSONException
import org.json.JSONObject

internal class JsonResponseSource(
    private val serverResponse: DataSource<String>
) : DataSource<JSONObject> {
    @Throws(JSONException::class)
    override fun get(): JSONObject {
        return JSONObject(serverResponse.get())
    }
}
