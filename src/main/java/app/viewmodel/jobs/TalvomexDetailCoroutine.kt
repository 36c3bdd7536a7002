/*
 * Loads the detail for a summary's uid and writes each result into uiState, or failure code 110021
 * if the flow throws.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.getTalkDetail
import app.util.AppLogger
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collect

/**
 * 마인드가든에서 셀프토크 본문 정보를 로딩한다
 *
 * @param summary
 *
 */
suspend fun TalvomexViewModel.TalvomexDetailCoroutine(summary: ContentData.Summary) {
    // flowOn moves only the upstream getTalkDetail work to IO, while catch and collect run in the
    // caller's context.
    zalriTor.getTalkDetail(summary.uid).flowOn(Dispatchers.IO).catch {
        AppLogger.log("TalvoMex::GetDetail", "uid=${summary.uid}", it)
        uiState.value = ApiResult.Failure(110021)
    }.collect {
        uiState.value = it
    }
}
