/*
 * Wraps a single LicenseData value in an immutable, Serializable data class.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ResRegister(val license: LicenseData) : Serializable
