/*
 * Runs LoadNoticeFlow against zalriTor inside a flow builder on the IO dispatcher, writing each
 * emission to titleState; a thrown error prints its stack trace and posts code 9080 there instead.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.LoadNoticeFlow
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NoticeLoader(val viewModel: NoticeViewModel) {
  suspend fun load() {
    flow { LoadNoticeFlow(viewModel.zalriTor)(this) }
      .flowOn(Dispatchers.IO)
      .catch { ex ->
        ex.printStackTrace()
        MessageUtils.postError(9080, flow = viewModel.titleState)
      }.collect {
        viewModel.titleState.value = it
      }
  }
}
