/*
 * Builds a new map of session details on every read of sessionInfo, taking the plugin type from
 * the config file and the session id from IronSourceUtils.
 */
package com.ralrelio.mediation

import com.ecruosnori.mediationsdk.config.ConfigFile
import com.ecruosnori.mediationsdk.utils.IronSourceUtils

class SessionInfoProvider {

    val sessionInfo: Map<String, String>
        get() {
            val result = mutableMapOf<String, String>()
            val pluginType = ConfigFile.getConfigFile().pluginType
            // Null values are left out, so the map holds zero to two entries; with no plugin type
            // set, for example, it holds only the session id.
            if (pluginType != null) {
                result[Keys.pluginTypeKey] = pluginType
            }
            val sessionId = IronSourceUtils.getSessionId()
            if (sessionId != null) {
                result[Keys.sessionIdKey] = sessionId
            }
            return result
        }


    object Keys {
        const val sessionIdKey = "sessionid"
        const val pluginTypeKey = "SDKPluginType"
    }
}
