/*
 * Response body with a count and a list of HistoryData.Letter entries.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.HistoryData

@Keep
data class ResMailBox(
    val count: Int,
    val list: List<HistoryData.Letter>
)
