/*
 * Request body naming, by lCode, the licence to unsubscribe from.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqLicenseUnsubscribe(
    val lCode: String
)
