package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.FlowCollector

class ActionDetailCollector(val vm: ActionViewModel) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // Every result, Success or Failure, passes unfiltered to historyFlow.
        vm.historyFlow.setValue(value)
    }
}
