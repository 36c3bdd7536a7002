package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor as MgClient
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Both flows start null, meaning no event is selected and no error is set.
 */
class EventViewModel(
    private val zalriTor: MgClient
): ViewModel() {

    //이벤트 모델 정보 전달
    val selectedEvent = MutableStateFlow<EventItem?>(null)
    //이벤트 모델 에러 정보 전달
    val eventError = MutableStateFlow<String?>(null)

}
