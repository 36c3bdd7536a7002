/*
 * Adds a lazy-list item per summary, each rendering a ContentCard. The showThumbnail lambda is
 * forwarded without being called here, so ContentCard decides when to evaluate it.
 */
package app.gardening

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.data.ContentData

fun LazyListScope.SummaryItemContent(
    summaries: List<ContentData.Summary>,
    onSummarySelected: (ContentData.Summary) -> Unit,
    showThumbnail: () -> Boolean
) {
    // A leading 28dp spacer is emitted only before index 0, and a trailing one after every card.
    // The first card is therefore padded on both sides, and each later card only after.
    itemsIndexed(summaries) { index, summary ->
        if (index == 0) {
            Spacer(modifier = Modifier.width(28.dp))
        }
        ContentCard(
            content = summary,
            onContent = onSummarySelected,
            showThumbnail = showThumbnail,
        )
        Spacer(modifier = Modifier.width(28.dp))
    }
}
