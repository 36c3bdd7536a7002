/*
 * Reports a PAID_CONTENT event through zalriTor and updates no view-model state.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.ActionViewModel

suspend fun ActionViewModel.logPaidContentEvent() {
    zalriTor.logEvent(EventType.PAID_CONTENT)
}
