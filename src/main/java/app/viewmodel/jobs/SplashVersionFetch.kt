/*
 * Collects the categories flow into jobListResource, casting each item to ApiResult. Upstream
 * errors print a stack trace, are logged and are posted there as 110001.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.MessageUtils
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.SplashViewModel
import kotlinx.coroutines.flow.catch

class SplashVersionFetch(private val viewModel: SplashViewModel) {
  suspend fun fetch() {
    viewModel.zalriTor.loadCategories().catch {
      it.printStackTrace()
      AppLogger.log("Splash::Version", "", it)
      MessageUtils.postError(110001, null, viewModel.jobListResource)
    }.collect {
      viewModel.jobListResource.value = it as ApiResult<*>
    }
  }
}
