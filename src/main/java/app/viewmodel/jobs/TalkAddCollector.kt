/*
 * Stores each add-talk result it receives into the view model's actionState.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.flow.FlowCollector

class TalkAddCollector(val vm: TalvomexViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-ApiResult value makes this cast throw.
        vm.actionState.value = value as ApiResult<*>
    }
}
