/*
 * Groups curated content details into a morning list, a night list, and lists keyed by
 * CurationBadCategory value.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.CurationBadCategory
import io.mimera.fenlenix.data.content.ContentDetail

@Keep
data class ResCuration(
    val BAD: Map<CurationBadCategory, List<ContentDetail>>,
    val MORNING: List<ContentDetail>,
    val NIGHT: List<ContentDetail>
)
