/*
 * Keeps a meditation session's UI state in mutable flows that screens read and write directly:
 * player and playback state, progress, elapsed seconds, background music, loading, error, session
 * and dialog state. Navigation goes out through routeEvents, while screen and approachScreen are
 * plain fields whose changes notify no observer.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor as MgClient
import dialog.ErrorDialogState
import store.LicenseInfo
import store.UserInfo
import io.mimera.fenlenix.data.ApproachScreen
import io.mimera.fenlenix.data.route.MeditationScreen
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import app.subscribe.SubscriptionFactory.create as stateFlowOf
import storage.MgStorage

class MeditationViewModel(
    licenseInfo: LicenseInfo,
    userInfo: UserInfo,
    val zalriTor: MgClient,
    val mgStorage: MgStorage
) : ViewModel() {

  var screen: MeditationScreen? = null

  var approachScreen: ApproachScreen? = null

  val routeEvents = MutableLiveData<MeditationScreen>()


  val primaryState = stateFlowOf(null, null, null)
  val secondaryState = stateFlowOf(null, null, null)
  val tertiaryState = stateFlowOf(null, null, null)

  // 재생 상태
  val playerState = MutableStateFlow<Int?>(null)

  // 진행률
  val progress = MutableStateFlow(0f)

  // 리소스 이름 + ID
  val resourceName = MutableStateFlow("")
  val resourceId = MutableStateFlow("")
  val resourceInfo = MutableStateFlow<Any?>(null)
  // 두 값이 모두 non-empty일 때만 true
  val resourceReady = resourceName.combine(resourceId) { name, id ->
    name.isNotEmpty() && id.isNotEmpty()
  }

  val elapsedSeconds = MutableStateFlow(0)

  val bgmState = MutableStateFlow<BgmState?>(null)

  val loadingError = MutableStateFlow<ErrorType?>(null)

  val sessionState = MutableStateFlow<CheckSessionState?>(null)

  val playbackState = MutableStateFlow<PlaybackState?>(null)

  val isPlaying = MutableStateFlow(false)

  val loadingState = MutableStateFlow(LoadingState.Dismiss)

  val dialogState = MutableStateFlow<ErrorDialogState?>(null)

  fun setProgress(value: Float) {
    progress.value = value
  }

  /**
   * Because the function is public and inline, its body is copied into callers, so the bgmState it
   * writes has to stay public.
   */
  inline fun setBgmState(state: BgmState) {
    bgmState.value = state
  }
}
