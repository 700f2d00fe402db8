/*
 * Short string constants used as keys in reports.
 */
package com.ralrelio.mediation

object ReportKeys {
    const val RT_KEY = "rt"
    const val AID_KEY = "aid"
    const val AP_KEY = "ap"
    const val TS_KEY = "ts"
}
