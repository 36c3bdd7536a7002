package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MailBoxViewModel

suspend fun MailBoxViewModel.deleteLetterCoroutine() {
    // Requires a selected letter. On success the collector removes this same selection from the
    // list.
    val uid = selectedLetter.value!!.uid
    zalriTor.deleteLetter(uid = uid)
        .collect(DeleteLetterCollector(this@deleteLetterCoroutine))
}
