/*
 * Applies one page of mailbox results after dismissing the loading indicator. A failure logs and
 * publishes its code. Otherwise the page's letters are appended to the existing list, the total
 * count is recorded and page advances, so the next loadLettersCoroutine call requests the
 * following page.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResMailBox
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

class LoadLettersCollector(private val viewModel: MailBoxViewModel) : FlowCollector<Any> {
    override suspend fun emit(result: Any) {
        viewModel.loadingState.value = LoadingState.Dismiss
        if (result is ApiResult.Failure) {
            AppLogger.log("MailBox::Load")
            viewModel.errorCode.value = result.code!!
        } else {
            // A non-failure result with null data changes nothing, and page does not advance.
            val resMailBox: ResMailBox? = (result as ApiResult<*>).data as ResMailBox?
            if (resMailBox != null) {
                viewModel.totalCount = resMailBox.count
                val tempList = resMailBox.list

                val newList = mutableListOf<HistoryData.Letter>()
                viewModel.letters.value?.let { oldList -> newList.addAll(oldList) }
                // New letters go after the old ones, so 20 held plus 10 loaded gives 30;
                // duplicates are not checked.
                newList.addAll(tempList)
                viewModel.letters.value = newList
                // Incremented only after a non-null page, so page 1 becomes 2.
                viewModel.page++
            }
        }
    }
}
