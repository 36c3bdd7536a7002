package app.subscribe

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel

/**
 * Records a SUBSCRIPTION_START event through zalriTor and suspends until it returns.
 */
internal suspend fun SubscribeViewModel.logEvent() {
    zalriTor.logEvent(EventType.SUBSCRIPTION_START)
}
