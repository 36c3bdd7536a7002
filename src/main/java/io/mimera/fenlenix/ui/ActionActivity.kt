/*
 * Hosts an action screen whose state lives in ActionViewModel and whose UI is drawn by
 * ActionContent. onCreate copies the start screen and the action flags from intent extras into the
 * view model, shows loading, starts loading the content, and sends actionState updates to
 * ActionStateHandler. Recording runs through the permission launcher: if permission is granted,
 * the recorder writes to the view model's recordFile path and streams amplitudes into the view
 * model. onDestroy stops any recording still running and deletes the file.
 */
package io.mimera.fenlenix.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import audio.AudioPlayer
import flows.toFlow
import io.mimera.fenlenix.data.content.ContentDetail
import io.mimera.fenlenix.data.route.ActionScreen
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.ActionViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import screens.ActionStateHandler
import screens.BaseActivity
import fenlenix.theme.FenlenixTheme as MaMaTheme
import uimodel.CurationType
import uimodel.ErrorDialogState
import java.io.File

class ActionActivity : BaseActivity() {

	val viewModel by viewModels<ActionViewModel>()
	val mainViewModel by viewModels<MainViewModel>()

	/**
	 * Assigned in onCreate, so startRecording must not run before that.
	 */
	lateinit var recorder: AudioPlayer
	/**
	 * Kept so onDestroy can cancel the amplitude collection.
	 */
	var recordingJob: Job? = null

	/**
	 * 권한 요청 런처
	 */
	val permissionLauncher = registerForActivityResult(
		ActivityResultContracts.RequestPermission()
	) { isGranted ->
		if (isGranted) {
			startRecording()
		} else {
			// When permission is denied, no recording starts and the view model's error dialog
			// state is filled instead, with an empty title.
			viewModel.errorDialog.value =
				ErrorDialogState(
					"",
					getString(2131951718),
					positiveActionName = getString(2131951719),
					negativeActionName = getString(2131951717)
				)
		}
	}

	/**
	 * A function object, so it can be passed wherever a () -> Unit is expected.
	 */
	val openSettingsAction = OpenSettingsAction()

	/**
	 * 앱 설정 화면 열기 액션
	 */
	inner class OpenSettingsAction : () -> Unit {

		override fun invoke() {
			with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
				// Points the settings page at this app's own package.
				data = Uri.fromParts("package", packageName, null)
				startActivity(this)
			}
		}
	}

	/**
	 * 녹음 시작
	 */
	fun startRecording() {
		recorder.setOutputPath(viewModel.recordFile.path())
		recorder.start()
		// Resets the amplitude to 0 before the first sample arrives.
		viewModel.updateAmplitude(0)
		// Collection runs in the activity's scope until the job is cancelled or the activity is
		// destroyed.
		recordingJob = lifecycleScope.launch {
			recorder.amplitudes().collect { viewModel.updateAmplitude(it) }
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		recorder = AudioPlayer(this)

		enableEdgeToEdge()

		// Without this extra no view model field is set; a value that is not an ActionScreen makes
		// the cast throw.
		intent.getSerializableExtra("argStartScreen")?.also { startScreen ->
			viewModel.startScreen = startScreen as ActionScreen
			when (viewModel.startScreen) {
				ActionScreen.Action -> {
					viewModel.content.value =
						intent.getSerializableExtra("argContent") as ContentDetail.Action
					viewModel.content.value?.also { action ->
						val uid = action.uid
						// Loading is shown first; loadContent then runs in the view model's scope,
						// not the activity's.
						viewModel.setLoadingState(LoadingState.Show)
						viewModel.viewModelScope.launch {
							viewModel.loadContent(uid)
						}
					}
					intent.getSerializableExtra("argFromCuration")?.also {
						viewModel.fromCuration.value = it as Boolean
						// The curation type is read only when fromCuration is true.
						if (it) {
							intent.getSerializableExtra("argCurationType")?.also { t ->
								viewModel.curationType.value = t as CurationType
							}
						}
					}
					intent.getSerializableExtra("argShowBookmark")?.also {
						viewModel.showBookmark.value = it as Boolean
					}
					intent.getSerializableExtra("argFromLikes")?.also {
						viewModel.fromLikes.value = it as Boolean
					}
					intent.getSerializableExtra("argFromRecommend")?.also {
						viewModel.fromRecommend.value = it as Boolean
					}
				}
				else -> Unit
			}
		}

		// Observed with this activity as lifecycle owner, so the handler receives updates only
		// while the activity is active.
		toFlow(viewModel.actionState).asLiveData().observe(this, ActionStateHandler(this))

		setContent {
			MaMaTheme {
				ActionContent(this)
			}
		}
	}

	override fun onDestroy() {
		// Stops only a recording in progress, but the file is deleted in every case.
		if (recorder.isRecording()) {
			recordingJob?.cancel()
			recordingJob = null
			recorder.stop()
		}
		File(viewModel.recordFile.path()).delete()
		super.onDestroy()
	}

}
