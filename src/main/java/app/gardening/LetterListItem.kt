package app.gardening

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.EventInfo

/**
 * Content of one letter item in the lazy list.
 */
class LetterListItem(
    val letters: List<ContentData.Letter>,
    val onLetterClick: (ContentData) -> Unit,
    flags: Int,
    val eventState: State<EventInfo?>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // index must be a valid position in letters.
        val letter = letters[index]

        // Leave some space before the first item
        if (index == 0) {
            // Only the first letter gets this 28dp leading space.
            Spacer(modifier = Modifier.width(28.dp))
        }

        // Letter click handler, kept per callback and letter
        val onClick = remember(
            onLetterClick,
            letter
        ) {
            // Rebuilt only when the callback or the letter changes, so recompositions reuse the
            // same handler. The event result shows when the event state holds a letter.
            LetterClickHandler(
                onClick = onLetterClick,
                letter = letter
            )
        }

        // Show the letter card
        showLetter(
            letter = letter,
            onClick = onClick,
            showEventResult = eventState.value?.letter != null
        )
    }
}
