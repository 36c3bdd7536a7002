/*
 * Fetches the detail of the selected notice on the IO dispatcher and writes each result to
 * bodyState; a thrown error prints its stack trace and posts code 9081 there instead.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.getNoticeDetail
import app.util.MessageUtils
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class NoticeDetailLoader(val viewModel: NoticeViewModel) {
  suspend fun load() {
    viewModel.zalriTor.getNoticeDetail(viewModel.notice!!.uid)
      .flowOn(Dispatchers.IO)
      .catch { ex ->
        ex.printStackTrace()
        MessageUtils.postError(9081, flow = viewModel.bodyState)
      }.collect {
        viewModel.bodyState.value = it
      }
  }
}
