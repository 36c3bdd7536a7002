/*
 * Holds integer ages and gender plus occupation text in a Serializable value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ResultUserInfo(val ages: Int, val gender: Int, val occupation: String) : Serializable
