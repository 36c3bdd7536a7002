package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * 호흡 북마크 요청 적용
 *
 * @param contentUid
 *
 *
 */
suspend fun ActionViewModel.ActionBookmarkCoroutine(contentUid: String? = null) {
    zalriTor.manageLike(contentUid ?: action.uid, ContentType.Action.type).catch {
        // Both the log and the request use action.uid when contentUid is null.
        AppLogger.log("Breathe::Bookmark", "uid=${contentUid ?: action.uid}, type=${ContentType.Action.type}", it)
        // A failure is posted as code 9031 rather than rethrown.
        loadingFlow.value = ApiResult.Failure(9031)
    }.collect {
        loadingFlow.value = it
    }
}
