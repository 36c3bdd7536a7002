/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getNoticeDetail(noticeId)
 * each time it is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getNoticeDetail(noticeId: String) = flow {
    emit(mgFlowCall { mgApi.getNoticeDetail(noticeId) })
}
