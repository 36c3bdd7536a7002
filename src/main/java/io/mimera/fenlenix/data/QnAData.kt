/*
 * Holds one question and its answer as plain strings.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class QnAData(
    val question: String,
    val answer: String
)
