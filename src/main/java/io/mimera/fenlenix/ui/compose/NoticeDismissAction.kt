/*
 * Closes the notice dialog by clearing the view model's notice and the local dialog state,
 * removing it from composition.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState
import io.mimera.fenlenix.data.NoticeDetail

// 공지사항 다이얼로그 닫기 Action
internal class NoticeDismissAction(
    private val activity: MainActivity, private val noticeState: MutableState<NoticeDetail?>
) : () -> Unit {
    override fun invoke() {
        activity.mainViewModel.showNotice(null)
        noticeState.value = null
    }
}
