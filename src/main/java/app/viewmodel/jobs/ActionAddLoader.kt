/*
 * Loads content for the action at actionIndex using the given text, pushing each result or a
 * logged fixed failure into routeFlow.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.catch

class ActionAddLoader(val viewModel: ActionViewModel, val actionIndex: Int, val text: String) {
  suspend fun load() {
    // actionIndex must point to a ContentData.Action, or this line throws before any loading
    // starts.
    val uid = (viewModel.actionList[actionIndex] as ContentData.Action).uid
    viewModel.zalriTor.loadContent(uid, text)
      .catch { ex ->
        AppLogger.log("Action::Add", "uid=${(viewModel.actionList[actionIndex] as ContentData.Action).uid}", ex)
        viewModel.routeFlow.value = ApiResult.Failure(114000)
      }.collect { viewModel.routeFlow.value = it }
  }
}
