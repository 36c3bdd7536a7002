/*
 * Starts the add-letter flow for the current letter and collects it with AddLetterCollector; the
 * letter must be a ContentData.Letter, and the date state and content must be non-null.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.AddLetterFlow
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.LetterViewModel

@Suppress("FunctionName")
internal suspend fun LetterViewModel.addLetterContinuation() {
    AddLetterFlow(
        zalriTor,
        (letter.value as ContentData.Letter).uid,
        dateState.value!!,
        content.value!!,
        dateMillis.value
    )
        .collect(AddLetterCollector(this))
}
