/*
 * Logs a failed action-list load and passes error code 110040 and summaryFlow, where
 * ActionListCollector writes results, to MessageUtils.postError.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.ActionViewModel

suspend fun ActionListErrorHandler(e: Throwable, vm: ActionViewModel) {
    AppLogger.log("Action::LoadList", "", e)
    MessageUtils.postError(110040, flow = vm.summaryFlow)
}
