/*
 * Loads content for the current action uid and keyword, publishing each result to routeFlow; a
 * thrown error is logged and published as a fixed failure code.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.catch

class ActionAddCurrentLoader(val viewModel: ActionViewModel) {
  suspend fun load() {
    viewModel.zalriTor.loadContent(viewModel.action.uid, viewModel.keyword)
      .catch { ex ->
        AppLogger.log("Action::Add", "uid=${viewModel.action.uid}", ex)
        viewModel.routeFlow.value = ApiResult.Failure(114000)
      }.collect { viewModel.routeFlow.value = it }
  }
}
