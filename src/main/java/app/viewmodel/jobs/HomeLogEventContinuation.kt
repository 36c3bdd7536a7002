package app.viewmodel.jobs

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.HomeViewModel

/**
 * The event is passed to zalriTor unchanged.
 */
internal suspend fun HomeViewModel.logEventInternal(eventType: EventType) {
    zalriTor.logEvent(eventType)
}
