/*
 * Requests the mailbox page numbered by the view model's current page; LoadLettersCollector
 * advances that counter, so repeated calls page forward.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.dto.Pagination
import io.mimera.fenlenix.viewmodels.MailBoxViewModel

suspend fun MailBoxViewModel.loadLettersCoroutine() {
    val pagination = Pagination(page = page)
    zalriTor.loadMailBox(pagination = pagination)
        .collect(LoadLettersCollector(this@loadLettersCoroutine))
}
