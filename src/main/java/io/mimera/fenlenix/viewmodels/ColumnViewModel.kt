package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor as MgClient
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState
import media.storage.MediaStorage

// --- 칼럼콘텐츠 화면 뷰 모델
class ColumnViewModel(val zalriTor: MgClient, mgStorage: MediaStorage) : ViewModel() {

    // --- 칼럼콘텐츠 데이터
    var column: ContentData.Column? = null
    /**
     * Unlike column, changes here reach observers, and null is an emitted value that observers
     * must handle.
     */
    val summaryLiveData = MutableLiveData<ContentData.Summary?>()

    // --- 로딩 상태
    val loadingLiveData = MutableLiveData<LoadingState>()

    val columnFlow = SubscriptionFactory.create(null, null, null)
    val summaryFlow = SubscriptionFactory.create(null, null, null)
    val loadingFlow = SubscriptionFactory.create(null, null, null)
}
