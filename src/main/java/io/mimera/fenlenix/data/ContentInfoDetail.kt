/*
 * Holds a single greeting string, and @Keep protects it from shrinking.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class ContentInfoDetail(
    val greeting: String,
)
