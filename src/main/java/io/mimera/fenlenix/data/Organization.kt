/*
 * Wraps an organization name; Serializable so LicenseData, which holds one, stays serializable.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Organization(
    val name: String,
) : Serializable
