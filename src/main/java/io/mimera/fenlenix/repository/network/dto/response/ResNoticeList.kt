/*
 * Response body holding NoticeSummary entries alongside a separate total count.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.NoticeSummary

@Keep
data class ResNoticeList(
    val list: List<NoticeSummary>,
    val total: Int
)
