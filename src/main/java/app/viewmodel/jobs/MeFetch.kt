/*
 * Loads the current user by running MeFlow inside a flow on the IO dispatcher. Every emission is
 * mirrored into loadingState, and upstream errors are logged and posted there as 9999.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.MessageUtils
import app.util.AppLogger
import app.zalritor.continuations.MeFlow
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExUserData
import io.mimera.fenlenix.viewmodels.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MeFetch(private val viewModel: SplashViewModel) {
  suspend fun fetch() {
    flow { MeFlow(viewModel.zalriTor)(this) }.flowOn(Dispatchers.IO).catch {
      AppLogger.log("me", "", it)
      MessageUtils.postError(9999, null, viewModel.loadingState)
    }.collect {
      // Only success results also update exUserInfo, taking the data field of the ExApiResponse.
      // Other results reach loadingState alone.
      if (it is ApiResult.Success<*>) {
        viewModel.exUserInfo.update((it.value as ExApiResponse<*>).data!! as ExUserData)
      }
      viewModel.loadingState.value = it!!
    }
  }
}
