/*
 * Receives the letter list load result; a failure is logged and its code sent to handleError, and
 * any other value is cast to a Letter list result and stored in letterList.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger

class LoadLetterListCollector(private val viewModel: GardeningViewModel) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ApiResult.Failure) {
            AppLogger.log("Letter::Load", value.toString())
            viewModel.handleError(value.code!!)
        }
        else {
            viewModel.letterList.value = (value as ApiResult<List<ContentData.Letter>>).data!!
        }
    }
}
