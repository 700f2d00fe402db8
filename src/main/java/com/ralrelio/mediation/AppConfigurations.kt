/*
 * Splits a JSON configuration object into typed sections: loggers, crash reporter, settings and
 * auction each wrap their own sub-object, while integration is read as a boolean.
 */
package com.ralrelio.mediation

import org.json.JSONObject

class AppConfigurations(applicationConfigurations: JSONObject) {
    /**
     * A missing or non-object key becomes a new empty JSONObject, so each section wrapper gets a
     * non-null object.
     */
    val loggers = LoggersConfig(applicationConfigurations.optJSONObject("loggers") ?: JSONObject())

    val isIntegration = applicationConfigurations.optBoolean("integration", false)

    val crashReporter =  CrashReporterConfig(applicationConfigurations.optJSONObject("crashReporter") ?: JSONObject())

    val settings = SettingsConfig(applicationConfigurations.optJSONObject("settings") ?: JSONObject())

    val auction = AuctionSettingsByFormat(applicationConfigurations.optJSONObject("auction") ?: JSONObject())
}
