/*
 * Plays a breathing session: it loads the content through the activity-scoped view model, reads
 * the audio length, and plays the audio alongside a Lottie animation. It keeps a seek bar and time
 * label in step, one second at a time. Data moves from scriptFlow (title, then a resource request)
 * to readyState (duration, seek bar range, PlayOn) to bgmStateLiveData, whose observer starts,
 * resumes or pauses the player and the seek ticker. progressLiveData holds the position in whole
 * seconds; the ticker, the seek bar listener and the rewind and forward buttons all write to it,
 * and its observer moves the thumb and the label. Playback starts only after readyState reports
 * true with a non-empty content path, and onDetach stops the player, the dismiss timer and both
 * repeating runnables.
 */
package breathe

import analytics.Analytics
import android.animation.Animator
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.viewmodel.jobs.BreatheGetDetailJob
import com.airbnb.lottie.LottieAnimationView
import dagger.hilt.android.AndroidEntryPoint
import io.mimera.fenlenix.databinding.BreatheBinding
import app.clicks.SubscribeClickRouter
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.audio.AudioPlayer
import app.audio.BgmPlayer
import base.BaseFragment
import app.util.AppUtils
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class BreathePlayFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! read in this class relies
     * on running between those two calls, and the dismiss task catches the exception thrown when
     * it runs after the view is gone.
     */
    var binding: BreatheBinding? = null
    /**
     * Scoped to the host activity, so route, history data, content path and the state LiveData are
     * shared with that activity and outlive this fragment's view.
     */
    val viewModel: BreatheViewModel by activityViewModels()

    @Inject
    lateinit var bgmPlayer: BgmPlayer

    /**
     * Audio length in milliseconds taken from the content's metadata, or 0 when the key is
     * missing. It is set before PlayOn so the PlayOn branch can format the total time.
     */
    private var durationMillis = 0

    /**
     * Replaced on every scheduleDismissTask call, because a cancelled Timer cannot schedule again;
     * cancelled in onDetach.
     */
    private var timer = Timer()

    /**
     * Counts seconds from attach, advanced by elapsedTicker whether or not audio is playing.
     */
    val elapsedSeconds = MutableLiveData(0)

    val uiHandler = Handler(Looper.getMainLooper())

    // 1 second proc. routine
    val elapsedTicker = object : Runnable {

        override fun run() {
            // Starts at 0, so the non-null read holds; this runs on the main looper, which lets it
            // set the value directly.
            elapsedSeconds.value = elapsedSeconds.value!! + 1
            // next tick time
            uiHandler.postDelayed(this, 1000)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Animation for rewind, forward
    ///////////////////////////////////////////////////////////////////////////

    lateinit var leftRotate: Animation
    private lateinit var rightRotate: Animation

    ///////////////////////////////////////////////////////////////////////////
    // lifecycle callbacks
    ///////////////////////////////////////////////////////////////////////////

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The first tick comes one second after attach, and the runnable reposts itself until
        // onDetach removes it.
        uiHandler.postDelayed(elapsedTicker, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bgmPlayer = AudioPlayer(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The root is not attached here; the fragment manager adds it to the container.
        binding = BreatheBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! access after this point throws, so the seek ticker stops with the view; a
        // new view's PlayOn starts it again.
        setSeekUpdates(false)
        binding = null
    }

    override fun onDetach() {
        // Teardown stops the audio, cancels any pending dismiss task, and removes both
        // self-reposting runnables so none of them run after the fragment leaves its activity.
        bgmPlayer.stop()
        timer.cancel()

        // stop timer
        uiHandler.removeCallbacks(elapsedTicker)
        setSeekUpdates(false)

        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including a return from the background, not only on the first
        // entry.
        Analytics.logEvent("BreathContentsEnter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded again for each new view; the rewind and forward handlers start them on their
        // buttons.
        leftRotate = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_left)
        rightRotate = AnimationUtils.loadAnimation(requireContext(), R.anim.roate_right)

        ///////////////////////////////////////////////////////////////////////
        // UI Control
        ///////////////////////////////////////////////////////////////////////

        if (viewModel.route == BreatheRoute.History) {
            // From history, the subscribe button and history label stay hidden, and
            // scheduleDismissTask also skips showing the button on this route. historyLiveData
            // must hold null or a HistoryData.Breathe; null leaves the title unchanged.
            binding!!.button.visibility = View.GONE
            binding!!.historyLabel.visibility = View.GONE
            val historyData = viewModel.historyLiveData.value as HistoryData.Breathe?
            historyData?.let {
                binding!!.titleText.text = it.title
            }

        }

        ///////////////////////////////////////////////////////////////////////
        // click listener
        ///////////////////////////////////////////////////////////////////////

        binding!!.animationView.setOnClickListener { handleRightButtonClick() }
        // Every progress change goes to progressLiveData, whether it comes from the user or from
        // code, so the label follows the thumb while dragging.
        binding!!.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progressLiveData.value = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The player seeks only on release, not while dragging. Progress is in seconds and
                // the player takes milliseconds, so 42 becomes 42000.
                bgmPlayer.seek(binding!!.seekBar.progress * 1000)
            }
        })

        binding!!.playButton.setOnClickListener { handlePlayButtonClick() }

        binding!!.forwardButton.setOnClickListener { handleForwardButtonClick() }

        binding!!.rewindButton.setOnClickListener { handleRewindButtonClick() }

        binding!!.button.setOnClickListener(SubscribeClickRouter(this, 8))

        leftRotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        rightRotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        ///////////////////////////////////////////////////////////////////////
        //Content Flow subscribe
        ///////////////////////////////////////////////////////////////////////

        viewModel.scriptFlow.asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success<*> -> {
                    // A null payload takes the run branch below and shows the message dialog with
                    // the result's code, or the fixed fallback when the result has none.
                    val breatheData = it.data as ContentData.Breathe?

                    breatheData?.let { breathe ->
                        (viewModel.breatheLiveData as MutableLiveData<ContentData.Breathe>).value = breathe

                        // Resources are requested only after a script payload arrives and has been
                        // published to breatheLiveData.
                        AppLogger.verbose("Breathe getResources()")
                        viewModel.getResources(null, null)

                        // UI Control
                        binding!!.titleText.text = breathe.title
                    } ?: run {
                        val code = it.code ?: 110031
                        AppUtils.showMessageDialog(
                            requireContext(),
                            code,
                            requireActivity().supportFragmentManager,
                            null
                        )
                    }
                }
                is ApiResult.Error -> {
                    val code = it.code ?: 110031
                    AppUtils.showMessageDialog(
                        requireContext(),
                        code,
                        requireActivity().supportFragmentManager,
                        null
                    )
                }
                else -> {}
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Content Flow subscribe
        ///////////////////////////////////////////////////////////////////////

        viewModel.readyState.observe(viewLifecycleOwner) {
            AppLogger.error("ResourceReady=$it")

            // readyState must never emit null; false does nothing, so the controls keep their
            // current state.
            if (it!!) {
                // A null or empty content path disables all four controls, and playback never
                // starts.
                if (viewModel.contentLiveData.value.isNullOrEmpty()) {
                    binding!!.seekBar.isEnabled = false
                    binding!!.playButton.isEnabled = false
                    binding!!.forwardButton.isEnabled = false
                    binding!!.rewindButton.isEnabled = false
                } else {
                    val contentSource = viewModel.contentLiveData.value!!
                    // The duration is read synchronously on the main thread, and the retriever is
                    // released right after the read.
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(contentSource)
                    val duration =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    mediaMetadataRetriever.release()

                    AppLogger.debug("DURATION=$duration")

                    // For example, "185400" gives 185400 ms and a seek bar max of 185 seconds; the
                    // last 400 ms are dropped.
                    durationMillis = duration?.toInt() ?: 0
                    // seekbar range
                    binding!!.seekBar.max = (durationMillis / 1000)

                    ///////////////////////////////////////////////
                    // resource ready(default Play now)
                    ///////////////////////////////////////////////
                    viewModel.bgmStateLiveData.value = BgmState.PlayOn
                }
            }
        }

        // PlayOn starts from the content path when the player is idle and otherwise resumes. Both
        // paths then select the play button and restart the seek ticker.
        viewModel.bgmStateLiveData.observe(viewLifecycleOwner) {
            AppLogger.info("BgmState=$it")

            when (it) {
                BgmState.PlayOn -> {
                    // isIdle is what separates a first start from a resume after a pause.
                    if (bgmPlayer.isIdle()) {
                        bgmPlayer.play(
                            musicPath = viewModel.contentLiveData.value!!,
                            loopPlay = false
                        )

                        // titleLiveData holds the animation JSON text here and must be non-null
                        // when PlayOn first fires.
                        binding!!.animationView.setAnimationFromJson(viewModel.titleLiveData.value!!, null)
                        binding!!.animationView.playAnimation()

                        // For 185400 ms, minute is 3 and second is 5400 / 1000 = 5, giving
                        // "03:05". The progress observer later overwrites this label with the
                        // elapsed time.
                        val second = (durationMillis % 60_000) / 1000
                        val minute = durationMillis / 60_000

                        AppLogger.debug("Min=$minute, SEC=$second")
                        binding!!.timeLabel.text = String.format(Locale.getDefault(), "%02d:%02d", minute, second)
                    } else {
                        bgmPlayer.resume()
                        binding!!.animationView.resumeAnimation()
                    }

                    binding!!.playButton.isSelected = true

                    // The first tick comes a second later, so the thumb moves one step per second
                    // of playback.
                    setSeekUpdates(true)
                }
                BgmState.PlayOff -> {
                    // Pausing also stops the ticker, so the thumb stays where the audio paused.
                    bgmPlayer.pause()
                    binding!!.animationView.pauseAnimation()

                    setSeekUpdates(false)

                    binding!!.playButton.isSelected = false
                }
                else -> {}
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Seekbar observe Live data
        ///////////////////////////////////////////////////////////////////////

        progressLiveData.observe(viewLifecycleOwner) {
            // Progress is in seconds and moves the thumb too. For example, 125 becomes 2 minutes
            // and 5 seconds for the label.
            binding!!.seekBar.progress = it
            binding!!.timeLabel.text = getString(
                R.string.time_seekbar,
                (it / 60), (it % 60)
            )
        }

        // Every true emission from the player moves the state to PlayOn, which starts or resumes
        // playback.
        bgmPlayer.getReadyState().observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.bgmStateLiveData.value = BgmState.PlayOn
            }
        }

        // A second observer on the same ready state sets button enablement; forward follows
        // readiness directly.
        bgmPlayer.getReadyState().observe(viewLifecycleOwner) {
            if (it == true) {
                binding!!.forwardButton.isEnabled = true

                // Rewind is enabled only when the position is not 0 at the moment the ready state
                // emits.
                if (bgmPlayer.getCurrentPosition() == 0) {
                    binding!!.rewindButton.setColorFilter(R.color.grey_500)
                    binding!!.rewindButton.isEnabled = false
                } else {
                    binding!!.rewindButton.setColorFilter(R.color.primary)
                    binding!!.rewindButton.isEnabled = true
                }
            } else {
                binding!!.forwardButton.isEnabled = false
            }
        }

        ///////////////////////////////////////////////////////////////////////
        //score flow registered
        ///////////////////////////////////////////////////////////////////////

        viewModel.sourceFlow.asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success<*> -> {
                    // Lottie's repeatCount of 2 plays score.json three times in all, and
                    // onAnimationEnd fires only after the last play.
                    lifecycleScope.launch {
                        requireView().findViewById<LottieAnimationView>(R.id.animationView2).apply {
                            setAnimation("score.json")
                            playAnimation()
                            repeatCount = 2
                            addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                // When the score animation ends, the result flag is set and
                                // EarnScore is logged.
                                override fun onAnimationEnd(animation: Animator) {
                                    viewModel.cacheFlow.asLiveData().observe(viewLifecycleOwner) {
                                    }

                                    // results
                                    viewModel.resultOkLiveData.value = true

                                    Analytics.logEvent("EarnScore")
                                }

                                override fun onAnimationCancel(p0: Animator) {
                                }

                                override fun onAnimationRepeat(p0: Animator) {
                                }
                            })
                        }
                    }
                }
                is ApiResult.Error -> {
                    val code = it.code ?: 110031
                    AppUtils.showMessageDialog(
                        requireContext(),
                        code,
                        requireActivity().supportFragmentManager,
                        null
                    )
                }
                else -> {}
            }
        }

        // Content score & like status
        viewModel.cacheFlow.asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success<*> -> {
                    // The bookmark state is copied into likeLiveData. A null payload is ignored,
                    // with no dialog, unlike the script flow.
                    val cacheData = it.data as ResLikeManage?
                    cacheData?.let { cache ->
                        viewModel.likeLiveData.value = cache.isBookmarked

                    }
                }
                is ApiResult.Error -> {
                    val code = it.code ?: 110031
                    AppUtils.showMessageDialog(
                        requireContext(),
                        code,
                        requireActivity().supportFragmentManager,
                        null
                    )
                }
                else -> {}
            }
        }

        ///////////////////////////////////////////////////////////////////////
        //UI delayed routine schedule
        ///////////////////////////////////////////////////////////////////////

        scheduleDismissTask()

        // Launched after every observer is registered, in the view model's scope, so the job keeps
        // running if this view is destroyed; each new view launches it again.
        viewModel.viewModelScope.launch { BreatheGetDetailJob(viewModel).run() }

    }

    // Shows the creator button and hides the hint after two seconds
    fun scheduleDismissTask() {
        // Cancelling first drops a task left pending by an earlier call, and a fresh Timer is
        // needed because a cancelled one throws on schedule.
        timer.cancel()
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread, so the views are touched only
                // inside a main-dispatcher coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // The button is shown only outside the History route and only if it is
                        // still hidden; the hint is hidden either way.
                        if (viewModel.route != BreatheRoute.History && binding!!.button.visibility == View.GONE) {
                            binding!!.button.visibility = View.VISIBLE
                        }
                        binding!!.hintText.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        timer.schedule(timerTask, 2000)
    }

    /**
     * The playback position in whole seconds, from 0 up to seekBar.max.
     */
    private val progressLiveData = MutableLiveData<Int>(0)

    /**
     * A separate handler from uiHandler, so removing seekTicker never touches elapsedTicker.
     */
    private val seekHandler = Handler(Looper.getMainLooper())

    // Play progressing
    private val seekTicker = object : Runnable {

        override fun run() {
            // Each tick adds one second and stops at max, for example 184 → 185, then 185 stays
            // 185. The ticker keeps reposting at the end until playback is paused or torn down.
            var nextStep = binding!!.seekBar.progress + 1

            if (nextStep >= binding!!.seekBar.max) {
                // not set 0
                nextStep = binding!!.seekBar.max
            }

            progressLiveData.value = nextStep
            // next tick time
            seekHandler.postDelayed(this, 1000)
        }
    }

    private fun setSeekUpdates(on: Boolean) {
        if (on) {
            // Removing before posting keeps a repeated PlayOn from stacking a second ticker, which
            // would move the thumb two seconds per second.
            seekHandler.removeCallbacks(seekTicker)
            seekHandler.postDelayed(seekTicker, 1000)
        } else {
            seekHandler.removeCallbacks(seekTicker)
        }
    }

    private fun handleRewindButtonClick() {
        AppLogger.warn("called [handleRewindButtonClick] bgmPlayer().isControl=${bgmPlayer.getReadyState().value}")

        // Ignored until the player reports ready. A progress of 7 rewinds to 0 and seeks to 0 ms;
        // setting PlayOn afterwards resumes a paused session.
        if (bgmPlayer.getReadyState().value == true) {

            binding!!.rewindButton.startAnimation(leftRotate)

            // Rewind goes back 10 seconds and clamps to the start.
            val nextStep = (binding!!.seekBar.progress - 10).coerceAtLeast(0)
            bgmPlayer.seek(nextStep * 1000)
            progressLiveData.value = nextStep

            viewModel.bgmStateLiveData.value = BgmState.PlayOn
        }
    }

    private fun handlePlayButtonClick() {

        if (bgmPlayer.getReadyState().value == true) {

            // Any value other than PlayOn, including null, switches to PlayOn.
            if (viewModel.bgmStateLiveData.value == BgmState.PlayOn) {
                viewModel.bgmStateLiveData.value = BgmState.PlayOff
            } else {
                viewModel.bgmStateLiveData.value = BgmState.PlayOn
            }
        }
    }

    /**
     * Unlike rewind, forward leaves the play state as it is.
     */
    private fun handleForwardButtonClick() {

        if (bgmPlayer.getReadyState().value == true) {

            binding!!.forwardButton.startAnimation(rightRotate)

            val nextStep = binding!!.seekBar.progress + 10
            // The jump clamps to the end. With max 185 and progress 180, 190 ≥ 185, so the player
            // seeks to 185000 ms and the thumb goes to 185.
            if (nextStep >= binding!!.seekBar.max) {
                // not set 0
                bgmPlayer.seek(binding!!.seekBar.max * 1000)
                // thumb pos
                progressLiveData.value = binding!!.seekBar.max
            } else {
                bgmPlayer.seek((nextStep) * 1000)
                progressLiveData.value = nextStep
            }
        }
    }

    /**
     * Tapping the animation view plays celebrate.json twice (repeatCount 1) and then sets the
     * result flag.
     */
    private fun handleRightButtonClick() {
        ///////////////////////////////////////////
        // Animation Section
        ///////////////////////////////////////////
        val resultAnim: LottieAnimationView = requireView().findViewById(R.id.animationView2)
        resultAnim.apply {
            setAnimation("celebrate.json")
            playAnimation()
            repeatCount = 1
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    viewModel.resultOkLiveData.value = true
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
        }

        // The like flag flips at once, before the animation ends; likeLiveData must already hold a
        // value.
        viewModel.likeLiveData.value = !viewModel.likeLiveData.value!!
    }

    // (The other version's creator button, handleCreatorForward with CreatorFragment, is left out: no
    // breathing content has a creator, and no CreatorFragment is in the tree. The button completes the session.)

}
