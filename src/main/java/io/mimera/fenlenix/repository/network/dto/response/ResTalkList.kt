/*
 * Has the same shape as the bookmarks response: a count with ContentSummary.Talk items.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.content.ContentSummary

@Keep
data class ResTalkList(
    val count: Int,
    val list: List<ContentSummary.Talk>
)
