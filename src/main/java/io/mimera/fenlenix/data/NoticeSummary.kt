/*
 * Immutable notice fields: NoticeDetail without its startAt and endAt pair.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class NoticeSummary(
    val content: String,
    val createAt: Long,
    val severity: Int,
    val title: String,
    val uid: String,
)
