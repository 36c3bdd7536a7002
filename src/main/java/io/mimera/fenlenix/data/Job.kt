/*
 * Job entry that holds only a uuid and a display name.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class Job(val uuid: String, val name: String)
