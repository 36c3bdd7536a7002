/*
 * Hosts a record-and-play screen whose current step lives in the view model's routeState. onCreate
 * reads the starting route and its content from the intent, then attaches observers that turn
 * view-model state into UI work. musicPlayer handles background music, recorder captures a take
 * into a temp file, and recordPlayer plays that take back. On back, the route the screen was
 * opened with decides whether to finish or drop to List, and a nonzero retryCount asks for
 * confirmation first. While a take plays, a main-thread ticker adds 100 ms to progress every 100
 * ms.
 */
package io.mimera.fenlenix.ui.legacy.program

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.audio.BgmPlayer
import app.clicks.SettingsClickRouter
import app.midatia.TalvomexBaseActivity
import app.midatia.TalvomexBgmStateObserver
import app.midatia.TalvomexDismissLoadingObserver
import app.midatia.TalvomexFlagObserver
import app.midatia.TalvomexLikeResultObserver
import midatia.TalvomexLoadingObserver
import app.midatia.TalvomexPlayerStateObserver
import app.midatia.TalvomexRecorderStateObserver
import app.midatia.TalvomexResourceReadyObserver
import midatia.TalvomexRouteObserver
import io.mimera.fenlenix.databinding.SelftalkBinding
import app.dialog3.MessageDialogFragment
import app.dialog3.TwoButtonDialogFragment
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ShareClickListener
import app.util.AppLogger
import ui.focus.ShapeRenderer
import app.talvomex.TalvomexPlayFragment
import app.talvomex.TalvomexRecordFragment
import kotlinx.coroutines.flow.filterNotNull
import io.mimera.fenlenix.repository.network.ApiResult
import app.audio.AudioPlayer
import app.audio2.AudioRecorder

class TalvomexActivity : TalvomexBaseActivity(),
    TalvomexRecordFragment.ScrollCallback, TalvomexPlayFragment.LoadingListener {

    /**
     * viewModels() scopes it to this activity, so its state outlives configuration changes that
     * recreate the activity.
     */
    val viewModel: TalvomexViewModel by viewModels()

    lateinit var binding: SelftalkBinding

    /**
     * Bound to the main looper, so the progress ticker runs on the main thread, where LiveData
     * setValue is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The audio objects are created in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var musicPlayer: BgmPlayer
    lateinit var recorder: ShapeRenderer
    lateinit var recordPlayer: BgmPlayer
    var progressDrawer: MessageDialogFragment? = null

    /**
     * Registered as a field initializer, so it exists before the activity is started. When
     * permission is granted, it resumes through TalvomexResumeCoroutine on a main-thread scope.
     * When denied, it shows a warning dialog whose clicks go to TalvomexPermissionListener.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            CoroutineScope(Dispatchers.Main).launch { TalvomexResumeCoroutine(this@TalvomexActivity).resume() }
        } else {
            val dialog = TwoButtonDialogFragment.newInstance(
                        title = getString(R.string.warn_mic_permission),
                        content = getString(R.string.warn_mic_message),
                        rightButtonText = null,
                        leftButtonText = getString(R.string.warn_mic_confirm)
                    )
            dialog.listener = TalvomexPermissionListener(this, dialog)
            dialog.show(supportFragmentManager, null)
        }
    }

    override fun onScrolled() {
        binding.headerLayout.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, null))
    }

    /**
     * The icon switches to the result image on every call, whether show is true or false; only the
     * overlay depends on show.
     */
    override fun onLoadingChanged(show: Boolean) {
        binding.iconButton.setImageResource(R.drawable.btn_result)
        if (show) {
            binding.overlayView.visibility = View.VISIBLE
            binding.overlayView.setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.basicBlack, null)
            )
        } else {
            binding.overlayView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The players are built before any observer is attached, since
        // recordPlayer.getReadyState() is observed further down.
        super.onCreate(savedInstanceState)
        musicPlayer = AudioPlayer(this)
        recordPlayer = AudioPlayer(this)
        recorder = AudioRecorder(this)

        binding = SelftalkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With the safe call, the title stays null when the extra is missing.
        viewModel.currentTitle = intent?.getStringExtra("argAnalytics")

        // With no argStartScreen extra, the screen opens on List. A present extra of any type
        // other than TalvomexRoute makes the cast throw.
        val extra = intent.getSerializableExtra("argStartScreen")
        if (extra != null) {
            viewModel.route = extra as TalvomexRoute
            when (viewModel.route) {
                // The "argContent" extra must match the route: a Summary for Record and a
                // HistoryData.Talvomex for Play. Any other type makes the cast throw
                // ClassCastException.
                TalvomexRoute.Record -> viewModel.summaryState.value =
                    intent.getSerializableExtra("argContent") as ContentData.Summary
                TalvomexRoute.Play -> {
                    val talvomex = intent.getSerializableExtra("argContent") as HistoryData.Talvomex
                    viewModel.historyItem = talvomex
                    // Play opens on a history entry, so its image, bgm and recordedUrl are loaded
                    // from it.
                    viewModel.loadHistory(talvomex.contentImage, talvomex.bgm, talvomex.recordedUrl)
                }
                else -> { }
            }
            // routeState is set before the observers are attached. LiveData hands its latest value
            // to an observer once the activity is started, so the first route still reaches the
            // route observer.
            viewModel.routeState.value = viewModel.route
        } else {
            viewModel.route = TalvomexRoute.List
            viewModel.routeState.value = viewModel.route
        }

        binding.iconButton.setOnClickListener(ShareClickListener(this, 7))
        binding.actionButton.setOnClickListener(SettingsClickRouter(this, 9))

//  Event observers
        viewModel.routeState.observe(this, FunctionObserver(TalvomexRouteObserver(this)))
        viewModel.loadingState.observe(this, FunctionObserver(TalvomexLoadingObserver(this)))
        viewModel.readyState.observe(this, FunctionObserver(TalvomexResourceReadyObserver(this)))
        // saveState is a Flow. Nulls are dropped, it becomes LiveData, and equal consecutive
        // results are suppressed, so the result observer runs once per distinct result.
        viewModel.saveState.filterNotNull().asLiveData().distinctUntilChanged()
            .observe(this, FunctionObserver(TalvomexLikeResultObserver(this) as (ApiResult<*>) -> Unit))
        viewModel.bgmState.observe(this,FunctionObserver(TalvomexBgmStateObserver(this)))
        viewModel.recorderState.observe(this, FunctionObserver(TalvomexRecorderStateObserver(this)))
        viewModel.playerState.observe(this, FunctionObserver(TalvomexPlayerStateObserver(this)))
        recordPlayer.getReadyState().observe(this, FunctionObserver(TalvomexFlagObserver(this)))
        viewModel.tagState.observe(this, FunctionObserver(TalvomexDismissLoadingObserver(this)))
    }

    /**
     * route holds the screen the activity was opened with, and routeState holds the one shown now.
     * For example, if the screen opened on Record, moved to Play and retryCount is 0, the first
     * back returns to Record and the second finishes with RESULT_CANCELED. List or no route falls
     * through to the default behaviour.
     */
    override fun onBackPressed() {
        when (viewModel.routeState.value) {
            TalvomexRoute.Record -> {
                // Music is paused first, so the confirm dialog's right button can resume it.
                controlMusic(false)
                when {
                    viewModel.retryCount == 0 -> {
                        musicPlayer.stop()
                        viewModel.route?.let { route ->
                            if (route == TalvomexRoute.Record) {
                                setResult(Activity.RESULT_CANCELED)
                                finish()
                            } else {
                                viewModel.routeState.value = TalvomexRoute.List
                            }
                        } ?: run {
                            viewModel.routeState.value = TalvomexRoute.List
                        }
                    }
                    else -> {
                        showConfirmDialog()
                    }
                }
            }
            TalvomexRoute.Play -> {
                // Result and playback are reset before any branch runs. With route null, the let
                // body is skipped and Play stays shown.
                setResult(Activity.RESULT_CANCELED)
                resetPlayback()
                viewModel.route?.let { route ->
                    if (route == TalvomexRoute.Play) {
                        finish()
                    } else {
                        when {
                            viewModel.retryCount == 0 -> {
                                viewModel.routeState.value = TalvomexRoute.Record
                            }
                            else -> {
                                showConfirmDialog()
                            }
                        }
                    }
                }
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Pauses background music, then prepares the recorder on the temp audio path before starting
     * it. stopRecording stores that same path as the take.
     */
    fun startRecording() {
        binding.recordingAnimation.visibility = View.VISIBLE
        binding.recordingAnimation.playAnimation()
        controlMusic(false)
        recorder.prepare(viewModel.mgStorage.contextHolder.tempAudioPath())
        recorder.start()
    }

    /**
     * With play true, a loaded take resumes; if the player is idle, the path held in tagState is
     * played, and nothing plays when tagState is null. The ticker starts either way. With play
     * false, the take pauses and the ticker stops. An exception thrown before
     * scheduleProgressUpdates leaves the ticker as it was.
     */
    fun toggleRecordPlayback(play: Boolean) {
        try {
            if (play) {
                if (!recordPlayer.isIdle()) {
                    recordPlayer.resume()
                } else {
                    AppLogger.e("Recorded=${viewModel.tagState.value}")
                    viewModel.tagState.value?.let { fileName ->
                        recordPlayer.play(fileName, false)
                    }
                }
                scheduleProgressUpdates(true)
            } else {
                if (recordPlayer.isPlaying()) {
                    recordPlayer.pause()
                }
                scheduleProgressUpdates(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resuming never starts an idle player. Play true resumes only an already loaded player, and
     * only while userStop is false. Play false pauses only a playing player.
     */
    fun controlMusic(play: Boolean) {
        AppLogger.e("MusicControl=$play, userStop=${viewModel.userStop}")
        try {
            if (play) {
                if (!viewModel.userStop) {
                    if (!musicPlayer.isIdle()) {
                        musicPlayer.resume()
                    }
                }
            } else {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun stopRecording() {
        binding.recordingAnimation.pauseAnimation()
        binding.recordingAnimation.visibility = View.GONE
        // the take just recorded is what the play screen plays and saves
        if (recorder.recording) viewModel.tagState.value = viewModel.mgStorage.contextHolder.tempAudioPath()
        // reset runs after the recording flag has been read, so the path is stored only when a
        // take was in progress.
        recorder.reset()
        // Background music comes back only if userStop is false.
        controlMusic(true)
    }

    /**
     * The right button keeps the user here and resumes music. The left button stops music and
     * finishes with RESULT_CANCELED.
     */
    private fun showConfirmDialog() {
        val dialog = TwoButtonDialogFragment.newInstance(
            title = getString(R.string.warn_back_title),
            content = getString(R.string.warn_back_message),
            leftButtonText = null,
            rightButtonText = getString(R.string.warn_back_cancel)
        )
        dialog.listener = object : TwoButtonDialogFragment.ButtonClickListener {
            override fun onRightClick() {
                controlMusic(true)
                dialog.dismiss()
            }
            override fun onLeftClick() {
                musicPlayer.stop()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        dialog.show(supportFragmentManager, null)
    }

    // Advances the playback progress by 100 ms on every tick
    private val handlerRunnable = object : Runnable {
        override fun run() {
            // -1 counts as unset and restarts at 0. The !! calls require progress to hold a value,
            // or they throw NullPointerException. For example, starting from -1, the ticks publish
            // 100, 200, 300.
            if (viewModel.progress.value!! == -1) {
                viewModel.progress.value = 0
            }
            viewModel.progress.postValue(viewModel.progress.value!! + 100)
            // Reposts itself until scheduleProgressUpdates(false), resetPlayback or destroy
            // removes it.
            handler.postDelayed(this, 100L)
        }
    }

    fun scheduleProgressUpdates(start: Boolean) {
        if (start) {
            // Removing first keeps at most one tick pending; two chains would add 200 per 100 ms.
            handler.removeCallbacks(handlerRunnable)
            handler.postDelayed(handlerRunnable, 100L)
        } else {
            handler.removeCallbacks(handlerRunnable)
        }
    }

    /**
     * The ticker is removed before progress is zeroed, then recordPlayer is stopped.
     */
    fun resetPlayback() {
        viewModel.playerState.value = PlayerState.Pause
        scheduleProgressUpdates(false)
        viewModel.progress.value = 0
        recordPlayer.stop()
    }

    init {
        // onDestroy is final in the base class, so the self-reposting tick is removed at destroy here.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) handler.removeCallbacks(handlerRunnable)
        })
    }

}
