/*
 * Sends a like request for the action at itemIndex and writes each emitted result, or failure code
 * 9031 on error, into loadingFlow.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * 호흡 좋아요 요청 적용
 *
 * @param itemIndex
 *
 */
suspend fun ActionViewModel.ActionLikeCoroutine(itemIndex: Int) {
    // The entry at itemIndex must exist and be a ContentData.Action, or this line throws before
    // any request starts.
    zalriTor.manageLike((actionList[itemIndex] as ContentData.Action).uid, ContentType.Action.type).catch {
        AppLogger.log(
            "Breathe::Like",
            "uid=${(actionList[itemIndex] as ContentData.Action).uid}, type=${ContentType.Action.type}", it
        )
        loadingFlow.value = ApiResult.Failure(9031)
    }.collect {
        loadingFlow.value = it
    }
}
