package app.viewmodel.jobs

import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.ColumnViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * Sends the bookmark request for the current column content and publishes
 * each [ApiResult] to [loadingFlow]. On error it logs the failure and
 * publishes failure code 9031.
 */
internal suspend fun ColumnViewModel.manageBookmarkJob() {
    // catch only handles exceptions from the manageLike flow, not from the collect block below it.
    zalriTor.manageLike(column!!.uid, ContentType.Column.type)
        .catch { cause ->
            AppLogger.log(
                "Breathe::Bookmark",
                "uid=${column!!.uid}, type=${ContentType.Column.type}",
                cause
            )
            // After an error the flow stops, so this failure replaces the last published result.
            loadingFlow.value = ApiResult.Failure(9031)
        }
        .collect { result ->
            loadingFlow.value = result
        }
}
