/*
 * Notice record with a Long date, a title and contents, where serverity, thumb and meta may be
 * null.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExNoticeData(
    val date: Long,
    val title: String,
    val contents: String,
    val serverity: Int?,
    val thumb: String?,
    val meta: List<Any>?
)
