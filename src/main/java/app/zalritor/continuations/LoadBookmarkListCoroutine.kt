/*
 * Emits, once, the result of a paged bookmark list request made through the repository's
 * mgFlowCall wrapper.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.loadBookmarkList(
    repository: ZalriTor,
    pageNumber: Int,
    pageSize: Int
) {
    emit(repository.mgFlowCall { repository.mgApi.getBookmarkList(pageNumber, pageSize) })
}
