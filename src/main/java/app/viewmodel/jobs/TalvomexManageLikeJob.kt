/*
 * Sends a like change for one talvomex id through zalriTor and publishes each result to saveState;
 * unlike the bookmark job it takes the id from its constructor, so it reads no view-model
 * selection.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.flow.catch

/**
 * Toggles the like for one talvomex item by its id, always sent as the talvomex content type.
 */
class TalvomexManageLikeJob(
    private val viewModel: TalvomexViewModel,
    private val contentId: String
) {

    suspend fun run() {
        val flow = viewModel.zalriTor
            .manageLike(
                contentId,
                ContentType.Talvomex.type
            )
            .catch { cause ->
                AppLogger.log(
                    "Talvomex::Bookmark",
                    "uid=${contentId}, " +
                            "type=${ContentType.Talvomex.type}",
                    cause
                )
                // Upstream errors are logged, then saveState gets this failure code and the flow
                // completes.
                viewModel.saveState.value =
                    ApiResult.Failure(9031)
            }

        flow.collect { value ->
            viewModel.saveState.value = value
        }
    }
}
