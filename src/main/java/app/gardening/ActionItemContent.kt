/*
 * Adds a lazy-list item for each action, each wrapping an ActionCardContent that receives the
 * shared onClick and onContent callbacks unchanged.
 */
package app.gardening

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.data.ContentData

fun LazyListScope.ActionItemContent(
    actions: List<ContentData.Action>,
    onClick: () -> Unit,
    onContent: (ContentData) -> Unit,
) {
    // Only the first item emits a leading 28dp spacer, and every item emits a trailing one. Three
    // actions therefore produce four spacers.
    itemsIndexed(actions) { index, action ->
        if (index == 0) {
            Spacer(modifier = Modifier.width(28.dp))
        }
        ActionCardContent(
            item = action,
            onClick = onClick,
            onContent = onContent,
        )
        Spacer(modifier = Modifier.width(28.dp))
    }
}
