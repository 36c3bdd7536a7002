/*
 * Reacts to each result of adding an action by either reporting the failure code to the view model
 * or publishing the added action with its title.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger

class AddActionCollector(
    private val viewModel: GardeningViewModel,
    private val title: String,
    private val uid: String
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        if (value is ApiResult.Failure) {
            AppLogger.log("Action::Add", value.toString())
            viewModel.handleError(value.code!!)
        }
        else {
            // Looks the action up by uid in the already loaded actionList, so that list must hold
            // it before a success arrives.
            viewModel.addActionResult.value = Pair(
                viewModel.actionList.value!!.find { it.uid == uid }!!,
                title)
        }
    }
}
