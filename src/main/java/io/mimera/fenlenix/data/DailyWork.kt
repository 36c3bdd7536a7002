/*
 * Wraps a single dailyWorkId string and has no other fields.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class DailyWork(
    val dailyWorkId: String
)
