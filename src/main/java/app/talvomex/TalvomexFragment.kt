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
import app.flow.toFlow
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import app.format.formatForDuration
import app.util.AppUtils
import app.dialog3.MessageDialogFragment
import java.util.Locale

class TalvomexFragment : BaseFragment() {

    companion object {
        const val ZERO = 0
    }

    private val viewModel by activityViewModels<TalvomexViewModel>()

    private var _binding: TalvomexBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Any access outside that window throws,
     * including from setLoading(false).
     */
    private val binding get() = _binding!!

    private var listener: LoadingListener? = null
    private var loadingDialog: MessageDialogFragment? = null

    interface LoadingListener {
        fun onLoadingChanged(animate: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LoadingListener. Otherwise this cast throws as soon as
        // the fragment attaches.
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
        // Dropped so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun setLoading(animate: Boolean) {
        if (animate) {
            // Stops a second loading dialog from being shown over the first while one is already
            // open.
            if (loadingDialog != null) return
            val message = getString(R.string.talvomex_loading)
            loadingDialog = MessageDialogFragment.newInstance(message).also {
                it.show(requireActivity().supportFragmentManager, null)
            }
        } else {
            // Ending the loading state also re-enables the create button.
            binding.createButton.isEnabled = true
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the Play route the creation controls are hidden and the stored history item's title
        // and content are shown instead.
        if (viewModel.getRoute() == TalvomexRoute.Play) {
            binding.createLayout.visibility = View.GONE
            viewModel.getHistoryItem()?.let {
                binding.titleText.text = it.title
                binding.contentText.text = it.content
            }
        }

        // 클릭 리스너
        binding.createButton.setOnClickListener { viewModel.create() }
        binding.bgmButton.setOnClickListener { viewModel.findBgm() }
        binding.playButton.setOnClickListener { viewModel.playPause() }
        binding.saveButton.setOnClickListener { viewModel.save() }
        binding.bookmarkButton.setOnClickListener { viewModel.bookmark() }
        binding.deleteButton.setOnClickListener { viewModel.delete() }

        // 관찰자
        viewModel.getTitleState().observe(viewLifecycleOwner) { title ->
            if (title.isNullOrEmpty()) {
                // Without a title the BGM button is shown selected and cannot be pressed.
                binding.bgmButton.isSelected = true
                binding.bgmButton.isEnabled = false
            }
        }
        viewModel.getBodyState().observe(viewLifecycleOwner) { path ->
            if (viewModel.getRoute() == TalvomexRoute.Play && path != null) {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(path)
                // METADATA_KEY_DURATION is a millisecond string. The retriever is released right
                // after reading it. A missing value falls back to ZERO, and the result is kept in
                // retryCount as the total shown in the progress text.
                val it = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    .also { mmr.release() }
                AppLogger.debug("DURATION=$it")
                viewModel.retryCount = it?.toInt() ?: ZERO
            }
        }

        viewModel.getTalvomexState().observe(viewLifecycleOwner) { talvomex ->
            talvomex?.let {
                binding.titleText.text = it.title
                binding.contentText.text = it.content
            }
        }
        viewModel.getBgmState().observe(viewLifecycleOwner) { bgm ->
            when (bgm) {
                // The mapping is inverted: the button is selected while BGM is off and unselected
                // while it plays.
                BgmState.PlayOn -> {
                    binding.bgmButton.isSelected = false
                }

                BgmState.PlayOff -> {
                    binding.bgmButton.isSelected = true
                }

                else -> {}
            }
        }

        viewModel.getPlayerState().observe(viewLifecycleOwner) {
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

        viewModel.getProgress().observe(viewLifecycleOwner) {
            AppLogger.log("duration m= $it")
            // A null progress throws here. Zero or less shows the introduction text. Otherwise the
            // text reads "elapsed / total", with the total taken from retryCount.
            if (it!! <= 0) {
                binding.durationText.text = getString(R.string.talvomex_audio_message_introduction)
            } else {
                binding.durationText.text = String.format(
                    Locale.getDefault(),
                    "%s / %s",
                    it.formatForDuration(),
                    viewModel.retryCount.formatForDuration()
                )
            }
        }

        viewModel.getProfileState().observe(viewLifecycleOwner) {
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

        // The action stream is turned into LiveData so results are only delivered while the view
        // exists.
        viewModel.actionState.toFlow().asLiveData().observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                // A result that arrives after detach is ignored.
                val context = context ?: return@observe
                when (it) {
                    is TalvomexResult.Create -> {
                        val messageDialog = MessageDialogFragment.newInstance(
                            message = getString(R.string.talvomex_create_description)
                        ).apply {
                            // Pressing OK either deletes the created item or hides the creation
                            // controls, depending on viewModel.playable.
                            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                                dialog.dismiss()
                                //파일 사용시 삭제
                                if (viewModel.playable) {
                                    viewModel.delete()
                                } else {
                                    binding.createLayout.visibility = View.GONE
                                }
                            }
                        }

                        // Both bodyUrl and title must be present, or this throws. The content is
                        // stored before loading ends and the dialog appears.
                        viewModel.setCreatedContent(
                            body = it.resultDto.bodyUrl!!,
                            title = it.resultDto.title!!
                        )
                        setLoading(false)
                        messageDialog.show(requireActivity().supportFragmentManager, null)
                    }

                    is TalvomexResult.BookmarkAdd -> it.resultDto.showToast(context)
                    is TalvomexResult.BookmarkDelete -> {
                        it.resultDto.showToast(context)
                        // On the Play route, removing the bookmark closes the screen.
                        if (viewModel.getRoute() == TalvomexRoute.Play) activity?.finish()
                    }

                    is TalvomexResult.Delete -> {
                        it.resultDto.showToast(context)
                        // On the Play route, a successful delete closes the screen.
                        if (viewModel.getRoute() == TalvomexRoute.Play) activity?.finish()
                    }
                }
            }.onFailure {
                val context = context ?: return@observe
                it.showMessageDialog(context, requireActivity().supportFragmentManager)
            }
        }

        viewModel.canSave.observe(viewLifecycleOwner) {
            // The save button's enabled state always follows canSave.
            binding.saveButton.isEnabled = it
        }
    }

}
