/*
 * Fetches likes for the given ids on the IO dispatcher and publishes each result to likesResult. A
 * failure is logged and posted to that same holder as error 60001.
 */
package app.viewmodel.jobs

import app.util.MessageUtils
import app.util.AppLogger
import app.zalritor.continuations.getLikes
import io.mimera.fenlenix.viewmodels.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class LikesFetch(private val viewModel: HomeViewModel, private val likeIds: List<String>) {
  suspend fun fetch() {
    viewModel.zalriTor.getLikes(likeIds).flowOn(Dispatchers.IO).catch {
      AppLogger.log("TalvoMex::GetLikes", "", it)
      MessageUtils.postError(60001, null, viewModel.likesResult)
    }.collect {
      viewModel.likesResult.value = it
    }
  }
}
