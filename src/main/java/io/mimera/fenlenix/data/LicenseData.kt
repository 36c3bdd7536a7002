/*
 * Holds one license record as an immutable value. It implements Serializable so it can be passed
 * whole, which requires every nested object it holds to be serializable too.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class LicenseData(
    val iCode: String,
    val lCode: String,
    val sCode: String,
    val vCode: String,
    val version: Int,
    val status: Int,
    val startAt: Long,
    val endAt: Long,
    val agentType: String,
    val weekOfService: Int,
    val isB2C: Boolean,
    val autoResumeTimestamp: Long?,
    val os: Platform?,
    val issuer: String,
    val product: Int,
    val productTitle: String,
    val productPrice: Double,
    val currency: Currency,
    val item: Int,
    val issued: Int,
    val expire: Int,
    val organization: Organization,
) : Serializable
