/*
 * Groups one date's history records by kind, and each list may be null rather than empty.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class DailyHistory(
    val date: Int,
    val programs: List<HistoryData>?,
    val actions: List<HistoryData>?,
    val breaths: List<HistoryData>?,
    val columns: List<HistoryData>?,
    val emotions: List<HistoryData>?
)
