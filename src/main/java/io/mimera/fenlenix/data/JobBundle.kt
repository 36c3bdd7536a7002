/*
 * Wraps a list of Job entries in a single bundle field.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class JobBundle(val bundle: List<Job>)
