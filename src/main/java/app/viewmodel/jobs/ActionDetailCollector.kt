/*
 * Puts each action-detail result emitted to it into the view model's historyFlow, replacing the
 * previous value.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.FlowCollector

class ActionDetailCollector(val vm: ActionViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-ApiResult value makes this cast throw.
        vm.historyFlow.value = value as ApiResult<*>
    }
}
