/*
 * Sends the selected letter's read request, runs its flow on Dispatchers.IO and lets
 * LetterReadCollector handle each result.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun mailboxReadLetterJob(model: MailBoxViewModel) {
    model.zalriTor.readLetter(model.selectedLetter.value!!.uid)
        .flowOn(Dispatchers.IO)
        .collect(LetterReadCollector(model))
}
