/*
 * Holds an hour and minute as plain Ints, with no range checks.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class Time(val hour: Int, val minute: Int)
