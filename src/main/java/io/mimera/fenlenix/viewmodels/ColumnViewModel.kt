/*
 * Holds the column screen's state: the loaded column and its summary. It starts the detail,
 * bookmark and add operations as coroutines in viewModelScope, handing the view model itself to
 * the detail and add steps.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.AddColumnContinuation
import app.viewmodel.jobs.GetColumnDetailContinuation
import app.viewmodel.jobs.manageBookmarkJob
import app.zalritor.continuations.ZalriTor as MgClient
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.launch
import media.storage.MediaStorage

// --- 칼럼콘텐츠 화면 뷰 모델
class ColumnViewModel(val zalriTor: MgClient, mgStorage: MediaStorage) : ViewModel() {

    // --- 칼럼콘텐츠 데이터
    var column: ContentData.Column? = null
    val summaryLiveData = MutableLiveData<ContentData.Summary?>()

    // --- 로딩 상태
    val loadingLiveData = MutableLiveData<LoadingState>()

    val columnFlow = SubscriptionFactory.create(null, null, null)
    val summaryFlow = SubscriptionFactory.create(null, null, null)
    val loadingFlow = SubscriptionFactory.create(null, null, null)

    // uid가 없으면 현재 요약의 칼럼
    fun getColumnDetail(uid: String?) {
        viewModelScope.launch { GetColumnDetailContinuation.run(this@ColumnViewModel, uid) }
    }

    fun likeColumn() {
        viewModelScope.launch { manageBookmarkJob() }
    }

    fun addColumn() {
        // summaryLiveData must hold a summary. The !! runs inside the launched coroutine, so a
        // null value throws NullPointerException there, not in the caller.
        viewModelScope.launch { AddColumnContinuation.run(this@ColumnViewModel, summaryLiveData.value!!) }
    }
}
