/*
 * Asks zalriTor to manage the like for the view model's selected item and mirrors each emitted
 * result into bookmarkFlow, replacing upstream errors with a logged failure code.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.BookmarkViewModel
import kotlinx.coroutines.flow.catch

class BookmarkManageLikeJob(
    private val viewModel: BookmarkViewModel,
) {
    suspend fun run() {
        // selected and its programType must be non-null here, or the !! throws before any flow
        // exists.
        val flow = viewModel.zalriTor
            .manageLike(
                viewModel.selected!!.uid,
                viewModel.selected!!.programType!!.type
            )
            .catch { cause ->
                AppLogger.log(
                    "Like::Remove",
                    "uid=${viewModel.selected!!.uid}, " +
                        "type=${viewModel.selected!!.programType!!.type}",
                    cause
                )
                viewModel.bookmarkFlow.value =
                    ApiResult.Failure(9031)
            }

        flow.collect { value ->
            viewModel.bookmarkFlow.value = value
        }


    }
}
