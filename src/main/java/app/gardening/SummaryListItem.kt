/*
 * Shows the summary at index in a lazy list through ContentSummary, passing on the item and
 * membership callbacks. A 28 dp spacer goes before the first item, and another goes after every
 * item.
 */
package app.gardening

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.data.ContentData

/**
 * Content of one summary item in the lazy list.
 */
class SummaryListItem(
    val summaries: List<ContentData.Summary>,
    val onSummaryClick: (ContentData.Summary) -> Unit,
    val onMembershipClick: () -> Unit,
    val flags: Int
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // index must be within summaries; otherwise the lookup throws.
        val summary = summaries[index]
        if (index == 0) {
            // With the trailing spacer, both ends and each gap are 28 dp.
            Spacer(modifier = Modifier.width(28.dp))
        }
        ContentSummary(
            content = summary,
            onContent = onSummaryClick,
            onMembership = onMembershipClick
        )
        Spacer(modifier = Modifier.width(28.dp))
    }

}
