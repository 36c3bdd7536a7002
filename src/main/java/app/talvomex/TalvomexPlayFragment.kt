/*
 * Drives a playback screen from an activity-scoped view model: buttons forward taps to view model
 * actions, and observers turn its state into texts, button selection, playing animations and an
 * elapsed/total time label. On the Play route the create and delete controls are hidden, title and
 * content come from the history item, and the audio file's length is read with
 * MediaMetadataRetriever into viewModel.retryCount, which the progress label then shows as the
 * total. A loading dialog is kept in a field so setLoading can show it once and dismiss it later;
 * a failed profileState closes it and shows a message dialog. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.talvomex

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import io.mimera.fenlenix.databinding.TalvomexBinding
import kotlinx.coroutines.flow.filterNotNull
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import timeformat.TimeFormat
import app.util.AppUtils
import app.dialog3.MessageDialogFragment
import app.clicks.SettingsClickRouter
import base.BaseFragment
import io.mimera.fenlenix.ui.legacy.program.FunctionObserver
import java.util.Locale

class TalvomexPlayFragment : BaseFragment() {

    companion object {
        /**
         * Used as the total length when the file has no duration metadata.
         */
        const val ZERO = 0
    }

    /**
     * Scoped to the activity, so the same view model instance is shared with the host and outlives
     * this fragment's view.
     */
    val viewModel by activityViewModels<TalvomexViewModel>()

    private var _binding: TalvomexBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding get() = _binding!!

    private var listener: LoadingListener? = null
    /**
     * Non-null exactly while a loading dialog shown by setLoading is up; this is what stops a
     * second dialog from stacking.
     */
    private var loadingDialog: MessageDialogFragment? = null

    interface LoadingListener {
        fun onLoadingChanged(animate: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LoadingListener, or this cast throws on attach.
        listener = context as LoadingListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.talvomex, container, false)
        _binding = TalvomexBinding.bind(rootView)
        return rootView
    }

    //뷰만 없애주기
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view; the fragment instance itself can outlive it.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * With true, a second call while the dialog is up does nothing. With false, it re-enables the
     * create button and clears the field so the next true builds a new dialog; this branch touches
     * binding, so it needs a live view.
     */
    fun setLoading(animate: Boolean) {
        if (animate) {
            if (loadingDialog != null) return
            val message = getString(R.string.talvomex_loading)
            loadingDialog = MessageDialogFragment.newInstance(message).also {
                it.show(requireActivity().supportFragmentManager, null)
            }
        } else {
            binding.createButton.isEnabled = true
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the Play route gets this layout; the other routes keep every control visible.
        if (viewModel.route == TalvomexRoute.Play) {
            binding.createLayout.visibility = View.GONE
            // a saved self-talk has no delete on the server: only a new take is discarded
            binding.deleteButton.visibility = View.GONE
            viewModel.historyItem?.let {
                binding.titleText.text = it.title
                binding.contentText.text = it.content
            }
        }

        // 클릭 리스너
        // create (another version's script writing) has no body, request or result here: not wired;
        // the bookmark goes through SettingsClickRouter#10 (TalvomexManageLikeJob)
        binding.bgmButton.setOnClickListener { viewModel.findBgm() }
        binding.playButton.setOnClickListener { viewModel.playPause() }
        binding.saveButton.setOnClickListener { viewModel.save() }
        binding.bookmarkButton.setOnClickListener(SettingsClickRouter(this, 10))
        binding.deleteButton.setOnClickListener { viewModel.delete() }

        // 관찰자
        viewModel.titleState.observe(viewLifecycleOwner) { title ->
            if (title.isNullOrEmpty()) {
                binding.bgmButton.isSelected = true
                binding.bgmButton.isEnabled = false
            }
        }
        viewModel.bodyState.observe(viewLifecycleOwner) { path ->
            if (viewModel.route == TalvomexRoute.Play && path != null) {
                val mmr = MediaMetadataRetriever()
                // Returns the duration in milliseconds as a string, e.g. "93500", which becomes
                // 93500. The retriever is released right after extraction via also.
                mmr.setDataSource(path)
                val it = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    .also { mmr.release() }
                AppLogger.debug("DURATION=$it")
                // A missing duration yields null, which falls back to ZERO, so the label later
                // shows a total of zero.
                viewModel.retryCount = it?.toInt() ?: ZERO
            }
        }

        viewModel.talvomexState.observe(viewLifecycleOwner) { talvomex ->
            talvomex?.let {
                binding.titleText.text = it.title
                binding.contentText.text = it.content
            }
        }
        viewModel.bgmState.observe(viewLifecycleOwner) { bgm ->
            when (bgm) {
                BgmState.PlayOn -> {
                    binding.bgmButton.isSelected = false
                }

                BgmState.PlayOff -> {
                    binding.bgmButton.isSelected = true
                }

                else -> {}
            }
        }

        viewModel.playerState.observe(viewLifecycleOwner) {
            // Play shows and starts both animations, and Pause hides and pauses them; other states
            // leave them as they were.
            when (it) {
                PlayerState.Play -> {
                    binding.playButton.isSelected = true
                    binding.primaryPlayingAnimation.visibility = View.VISIBLE
                    binding.primaryPlayingAnimation.playAnimation()
                    binding.secondaryPlayingAnimation.visibility = View.VISIBLE
                    binding.secondaryPlayingAnimation.playAnimation()
                }

                PlayerState.Pause -> {
                    binding.playButton.isSelected = false
                    binding.primaryPlayingAnimation.visibility = View.INVISIBLE
                    binding.primaryPlayingAnimation.pauseAnimation()
                    binding.secondaryPlayingAnimation.visibility = View.INVISIBLE
                    binding.secondaryPlayingAnimation.pauseAnimation()
                }

                else -> {}
            }
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            AppLogger.log("duration m= $it")
            // A progress of zero or less shows the introduction text instead of times. For
            // example, progress 5000 with retryCount 93500 shows both values through
            // TimeFormat.formatMillis, joined as "elapsed / total".
            if (it!! <= 0) {
                binding.durationText.text = getString(R.string.talvomex_audio_message_introduction)
            } else {
                binding.durationText.text = String.format(
                    Locale.getDefault(),
                    "%s / %s",
                    TimeFormat.formatMillis(it),
                    TimeFormat.formatMillis(viewModel.retryCount)
                )
            }
        }

        viewModel.profileState.observe(viewLifecycleOwner) {
            // Only failures react: they close the loading dialog, then show a message for the
            // result's code, or for the fixed fallback code when the result carries none.
            if (it is ApiResult.Failure) {
                setLoading(false)
                AppUtils.showMessageDialog(
                    requireContext(),
                    it.code ?: 110022,
                    requireActivity().supportFragmentManager,
                    null
                )
            }
        }

        // The talk-add result (actionState) and the bookmark state go to their handlers (the
        // create/bookmark/delete results of another version, TalvomexResult, have no class here).
        viewModel.actionState.filterNotNull().asLiveData().observe(viewLifecycleOwner, FunctionObserver(TalvomexResultHandler(this) as (ApiResult<*>) -> Unit))
        viewModel.isBookmarkState.observe(viewLifecycleOwner, FunctionObserver(BookmarkStateHandler(this)))

        viewModel.canSave.observe(viewLifecycleOwner) {
            // The save button simply mirrors canSave, so the view model alone decides when saving
            // is allowed.
            binding.saveButton.isEnabled = it
        }
    }

}
