/*
 * User profile keyed by uuid, in which realName, email and phone are nullable but both verified
 * flags are plain Booleans.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExUserData(
    val uuid: String,
    val status: Int,
    val displayName: String,
    val realName: String?,
    val email: String?,
    val emailVerified: Boolean,
    val phone: String?,
    val phoneVerified: Boolean
)
