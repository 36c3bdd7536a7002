/*
 * An immutable notice record with every NoticeSummary field, plus a startAt and endAt pair.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class NoticeDetail(
    val uid: String,
    val createAt: Long,
    val startAt: Long,
    val endAt: Long,
    val title: String,
    val content: String,
    val severity: Int,
)
