/*
 * Logs failed mailbox-entry results under the MailBox::Enter tag and ignores every other result.
 */
package app.viewmodel.jobs

import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

object EnterMailBoxCollector : FlowCollector<Any?> {
    override suspend fun emit(result: Any?) {
        if (result is ApiResult.Failure) {
            AppLogger.log("MailBox::Enter", "$result")
        }
    }
}
