/*
 * Splits ContentData.Summary items into four nullable category lists, alongside a total that is
 * stored rather than derived from the lists.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.ContentData

@Keep
data class ResBookmarkList(
    val total: Int,
    val talk: List<ContentData.Summary>?,
    val action: List<ContentData.Summary>?,
    val breath: List<ContentData.Summary>?,
    val column: List<ContentData.Summary>?
)
