/*
 * Holds one day's average temperature, keyed by day number.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class MindDailyTemperatureSet(
    val avgTemperature: Int,
    val day: Int
)
