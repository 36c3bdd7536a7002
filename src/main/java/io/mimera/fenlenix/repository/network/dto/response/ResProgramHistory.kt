/*
 * Response body holding HistoryData entries alongside a separate total count.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.HistoryData

@Keep
data class ResProgramHistory(
    val list: List<HistoryData>,
    val totalCount: Int
)
