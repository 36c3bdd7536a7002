/*
 * Puts each action-list result it receives into the view model's summaryFlow.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.FlowCollector

//액션목록 불러오기
class ActionListCollector(val vm: ActionViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-ApiResult value makes this cast throw.
        vm.summaryFlow.value = value as ApiResult<*>
    }
}
