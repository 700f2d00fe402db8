/*
 * Names the two modes a history can be serialized in: full, or limited to currently loaded ads.
 */
package com.ralrelio.mediation

enum class HistoryMode  {
    FullHistory,
    CurrentlyLoadedAds
}
