/*
 * Holds an answer with its point, the Long values q_ts and a_ts, and an appendix that defaults to
 * null.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class DialogData(
    val id: String,
    val q_ts: Long,
    val a_ts: Long,
    val answer: String,
    val point: Int,
    val appendix: String? = null
)
