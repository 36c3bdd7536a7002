/*
 * Receives the action list load result and either routes a failure code to the view model's error
 * handler or stores the list in actionList.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger

class LoadActionCardListCollector(private val viewModel: GardeningViewModel) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ApiResult.Failure) {
            AppLogger.log("ActionCard::Load", value.toString())
            viewModel.handleError(value.code!!)
        }
        else {
            // Any value that is not a failure is treated as a list result whose data is present.
            viewModel.actionList.value = (value as ApiResult<List<ContentData.Action>>).data!!
        }
    }
}
