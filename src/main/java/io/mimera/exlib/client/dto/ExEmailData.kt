/*
 * Email and password pair that implements Serializable, so Java serialization can carry it.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ExEmailData (
    val email: String,
    val password: String
): Serializable
