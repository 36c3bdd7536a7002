/*
 * Serializable record of whether analysis is allowed, plus remain and until text.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AnalyzeInfo(
    val canAnalyze: Boolean,
    val remain: String,
    val until: String
): Serializable
