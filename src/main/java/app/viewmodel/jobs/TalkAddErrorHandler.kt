/*
 * Logs a failed talk addition and passes error code 112000 and actionState, the flow
 * TalkAddCollector also writes, to MessageUtils.postError.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.TalvomexViewModel

suspend fun TalkAddErrorHandler(e: Throwable, vm: TalvomexViewModel) {
    AppLogger.log("Talvomex::Add", "", e)
    MessageUtils.postError(112000, flow = vm.actionState)
}
