/*
 * Forwards the given event type to zalriTor's logEvent.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.MainViewModel

suspend fun logEventJob(model: MainViewModel, eventType: EventType) {
    model.zalriTor.logEvent(eventType)
}
