/*
 * Runs the find-user flow for one order on the IO dispatcher and writes each result into
 * findUserResult. Upstream errors are logged with the order id and posted to the same holder as
 * error 190003.
 */
package app.viewmodel.jobs

import app.util.MessageUtils
import app.zalritor.continuations.findUserCoroutine
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class FindUserFetch(private val viewModel: HomeViewModel, private val orderId: String) {
  suspend fun fetch() {
    findUserCoroutine(viewModel.zalriTor, orderId).flowOn(Dispatchers.IO)
      .catch {
        AppLogger.log("FindUser", "OrderId=$orderId", it)
        MessageUtils.postError(190003, null, viewModel.findUserResult)
      }.collect {
        viewModel.findUserResult.value = it
      }

  }
}
