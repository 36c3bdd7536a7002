/*
 * Wraps a list of Interest entries in a single bundle field.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class InterestBundle(val bundle: List<Interest>)
