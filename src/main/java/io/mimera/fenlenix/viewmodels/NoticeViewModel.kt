package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state.NoticeScreen
import app.subscribe.resultStateFlow
import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.data.NoticeSummary
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResNoticeList

/**
 * The notices screen: the list (NoticeLoader) and the notice picked from it (NoticeDetailLoader).
 */
class NoticeViewModel(val zalriTor: ZalriTor) : ViewModel() {
    val listType = MutableLiveData(NoticeScreen.List)
    val loadingState = MutableLiveData<LoadingState>()
    val titleState = resultStateFlow<ResNoticeList>()
    val bodyState = resultStateFlow<NoticeDetail>()

    // The notice picked in the list, read by the detail page.
    var notice: NoticeSummary? = null
}
