/*
 * Logs a failed action-detail request with the summary's uid, then passes error code 110041 and
 * historyFlow, the flow ActionDetailCollector fills, to MessageUtils.postError.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.ActionViewModel

suspend fun ActionDetailErrorHandler(e: Throwable, vm: ActionViewModel, summary: ContentData.Summary) {
    AppLogger.log("Action::Detail", "uid=${summary.uid}", e)
    MessageUtils.postError(110041, flow = vm.historyFlow)
}
