/*
 * Runs a meditation screen that either plays a content item or replays a history record, as chosen
 * by the argStartScreen extra. onCreate stores the start screen and its matching content extra in
 * the view model and launches loading in the view model's scope. It calls finish when either extra
 * is missing or has the wrong type. It then connects the view model's loading, error, session and
 * dialog events and the AudioPlayer's playback and playing live data to observers, and sets the
 * Compose navigation content. On back, the bookmark flag, uid and level are returned as the
 * result. On destroy, the job is cancelled and the player stopped.
 */
package io.mimera.fenlenix.ui

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.rememberNavController
import audio.AudioPlayer
import base.BaseMeditationActivity
import base.DialogObserver
import base.ErrorObserver
import base.LoadingObserver
import base.PlaybackObserver
import base.PlayingObserver
import base.SessionObserver
import components.ToastMessage
import io.mimera.fenlenix.data.ApproachScreen
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.content.ContentSummary
import io.mimera.fenlenix.data.route.MeditationScreen
import io.mimera.fenlenix.viewmodels.MeditationViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import fenlenix.theme.FenlenixTheme as AppTheme
import java.util.Locale

class MeditationActivity : BaseMeditationActivity() {

    lateinit var player: AudioPlayer
    /**
     * Cancelled and cleared in onDestroy.
     */
    var job: Job? = null
    private val viewModel: MeditationViewModel by viewModels()

    /**
     * Leaving a screen that started on Play is tracked as abandoned. The result extras are null
     * when meditationDetail has not loaded yet.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.startScreen == MeditationScreen.Play) {
                Analytics.track("BreathAbandoned")
            }

            setResult(RESULT_OK, Intent().apply {
                putExtra("argLike", viewModel.meditationDetail.value?.isBookmarked)
                putExtra("argUuid", viewModel.meditationDetail.value?.uid)
                putExtra("argLevel", viewModel.level.value)
            })
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        player = AudioPlayer(this)

        // 🔥 뒤로가기 이벤트 콜백
        onBackPressedDispatcher.addCallback(this, backCallback)

        // 여기 밑에서 viewmodel에 argument 받기...
        intent.getSerializableExtra("argStartScreen")?.let { argument ->
            viewModel.startScreen = argument as MeditationScreen
            // The cast above throws if argStartScreen holds another type. Screens other than Play
            // and History load nothing here.
            when (viewModel.startScreen) {
                MeditationScreen.Play -> {

                    // argument 받기
                    intent.getSerializableExtra("argContent")?.let { argContent ->
                        (argContent as? ContentSummary.Meditation)?.let {
                            // Only a ContentSummary.Meditation is accepted; the entry is tracked
                            // with its uid before loading starts.
                            Analytics.track("BreathDetailEnter", params = JSONObject().put("ContentID", it.uid))

                            // Launched in the view model's scope, so the load is tied to the view
                            // model's lifetime, not to this coroutine-free onCreate.
                            viewModel.viewModelScope.launch {
                                loadMeditation(viewModel, it.uid)
                            }
                        } ?: run {
                            finish()
                        }
                    } ?: run {
                        finish()
                    }
                }
                MeditationScreen.History -> {
                    // argument 받기
                    intent.getSerializableExtra("argContent")?.let { argContent ->
                        (argContent as? HistoryData.Meditation)?.let {
                            // The history record is stored first, then its lottie and bgm values
                            // are passed to loadHistoryMeditation.
                            viewModel.historyMeditation.value = it

                            viewModel.viewModelScope.launch {
                                loadHistoryMeditation(
                                    viewModel,
                                    it.lottie,
                                    it.bgm
                                )
                            }
                        } ?: run {
                            finish()
                        }
                    } ?: run {
                        finish()
                    }
                }
                else -> { }
            }
            // currentScreen starts as the start screen for every screen type, including those with
            // no loading branch.
            viewModel.currentScreen.value = viewModel.startScreen
        } ?: run {
            finish()
        }

        // argApproachScreen is optional; when it is absent, approachScreen keeps its current
        // value.
        intent.getSerializableExtra("argApproachScreen")?.let { argument ->
            viewModel.approachScreen = argument as ApproachScreen
        }

        // ViewModel observe
        viewModel.loading.asLiveData().distinctUntilChanged().observe(this, LoadingObserver(this))
        // Each view model flow is converted to live data and deduplicated, so a repeated equal
        // event is not delivered twice.
        viewModel.errorEvent.asLiveData().distinctUntilChanged().observe(this, ErrorObserver(this))
        viewModel.sessionEvent.asLiveData().distinctUntilChanged().observe(this, SessionObserver(this))

        // Player observe
        player.playbackLiveData().observe(this, PlaybackObserver(this))
        player.playingLiveData().observe(this, PlayingObserver(this))

        // Dialog observe
        viewModel.dialogEvent.asLiveData().distinctUntilChanged().observe(this, DialogObserver(this))

        // View

        setContent {
            val navController = rememberNavController()
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            val completedCount by viewModel.completedCount.collectAsStateWithLifecycle()
            // A non-null completed count shows a toast with the count formatted into a string
            // resource using the default locale; onDismiss does nothing here.
            if (completedCount != null) {
                ToastMessage(
                    String.format(Locale.getDefault(), stringResource(2131952333), completedCount),
                    onDismiss = { }
                )
            }
            AppTheme {
                MeditationNavi(uiState, navController, this@MeditationActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        job = null
        // The player is stopped after the job is cancelled, so playback does not continue past the
        // activity.
        player.stop()
    }
}
