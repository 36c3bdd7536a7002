/*
 * Holds the latest and required version strings plus an optional ad flag.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExVersionData(val ad: Boolean?, val latest: String, val required: String)
