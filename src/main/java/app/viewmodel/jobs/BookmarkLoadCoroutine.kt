package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.BookmarkViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collect

/**
 * 북마크 데이터를 로딩한다
 *
 *
 */
suspend fun BookmarkViewModel.BookmarkLoadCoroutine() {
    // The second argument is the number of bookmarks already held, or 0 when
    // allBookmarksLiveData has no list yet.
    zalriTor.getBookmarkList(
        9, allBookmarksLiveData.value?.size ?: 0
    ).flowOn(Dispatchers.IO).catch {
        AppLogger.log("Bookmark::LoadList", "", it)
        // A failure is posted to selectedFlow as code 9030 instead of being rethrown.
        selectedFlow.value = ApiResult.Failure(9030)
    }.collect {
        selectedFlow.value = it as ApiResult<*>
    }
}
