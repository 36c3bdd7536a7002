package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.flow.FlowCollector

class TalkAddCollector(val vm: TalvomexViewModel) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // Forwards every result unchanged to actionState, whether Success or Failure.
        vm.actionState.setValue(value)
    }
}
