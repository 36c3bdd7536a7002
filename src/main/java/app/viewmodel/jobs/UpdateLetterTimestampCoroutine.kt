/*
 * Sends a new receiving time for the current letter. The collector keeps the same timestamp and
 * copies it into letterState after a non-failure result.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LetterViewModel

suspend fun LetterViewModel.updateLetterTimestampCoroutine(timestamp: Long) {
    val viewModel = this
    val uid = letterState.value!!.uid
    zalriTor.updateLetter(uid = uid, time = timestamp)
        .collect(UpdateLetterTimestampCollector(viewModel, timestamp))
}
