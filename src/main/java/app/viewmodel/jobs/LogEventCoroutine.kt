/*
 * Records a PAID_CONTENT event through zalriTor, suspending until logEvent returns.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.BreatheViewModel

internal suspend fun BreatheViewModel.logEventCoroutine() {
    zalriTor.logEvent(EventType.PAID_CONTENT)
}
