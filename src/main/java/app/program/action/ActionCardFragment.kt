/*
 * Shows an action as a two-sided card: the front holds an image, title, subtitle, tags and a like
 * toggle, and the back holds an edit field whose text feeds the shared ActionViewModel.
 * onCreateView creates the binding, and onViewCreated wires the views and listeners. It then uses
 * viewModel.route to choose between starting a detail load (Action) and filling the card from the
 * stored history entry (any other route). onDestroyView drops the binding. Results arrive through
 * three view-model flows observed for the view's lifetime, and when an activity started through
 * activityLauncher returns, the host activity finishes with level and bookmark extras.
 */
package app.program.action

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.util.AppUtils
import app.viewmodel.jobs.ActionDetailFlow
import com.bumptech.glide.Glide
import com.google.android.material.internal.TextWatcherAdapter
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.ActionActivity
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.launch
import app.util.AppLogger
import io.mimera.fenlenix.databinding.FragmentActionBinding
import kotlinx.coroutines.flow.filterNotNull
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.legacy.program.FunctionObserver
import java.util.Locale

class ActionCardFragment : BaseActionFragment() {

    /**
     * Scoped to the host activity, so the route, keyword and live data are shared with that
     * activity and any sibling fragments.
     */
    val viewModel by activityViewModels<ActionViewModel>()

    /**
     * Nullable because the view exists only between onCreateView and onDestroyView; the binding!!
     * reads below assume that window.
     */
    private var binding: FragmentActionBinding? = null

    /**
     * Assigned in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException. frontImage and backImage are also written by
     * ThumbnailLoadListener.
     */
    lateinit var frontTitleText: TextView
    lateinit var subtitleText: TextView
    lateinit var likesText: AppCompatTextView
    lateinit var tagsText: TextView
    lateinit var cardFront: FrameLayout
    lateinit var cardBack: FrameLayout
    lateinit var frontImage: ImageView

    lateinit var backImage: ImageView
    lateinit var backTitleText: TextView
    lateinit var actionEditText: AppCompatEditText
    private lateinit var textLengthText: TextView
    private lateinit var flipButton: ImageButton
    private lateinit var doneButton: AppCompatButton

    /**
     * Sent back as argLevel; it stays -1 unless something outside this file assigns it.
     */
    var mLevel: Int = -1

    /**
     * The launched activity's own result is ignored; this fragment always reports RESULT_OK to its
     * own caller and then finishes the host activity.
     */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            requireActivity().setResult(Activity.RESULT_OK, Intent().also { intent ->
                intent.putExtra("argLevel", mLevel)
                // On the History route the like toggle hidden here is not used, so the bookmark
                // state comes from the host activity's like view.
                if (viewModel.route == ActionRoute.History) {
                    intent.putExtra("argBookmark", (requireActivity() as ActionActivity).binding.like.isSelected)
                } else {
                    intent.putExtra("argBookmark", likesText.isSelected)
                }
            })
            requireActivity().finish()
        }

    /**
     * The view passed as front is made visible and gets the card_flip_back animator, while back
     * gets card_flip_front; the flip button calls this with the two faces swapped.
     */
    fun animateFlip(front: FrameLayout, back: FrameLayout) {
        try {
            // 3D 회전을 위한 초기 설정
            front.visibility = View.VISIBLE
            
            // 카메라 거리 설정
            val distance = 8000 * resources.displayMetrics.density
            // A large camera distance, e.g. 8000 * 3.0 = 24000 on a density-3 screen, keeps the
            // rotated face from looking stretched by perspective during the turn.
            front.cameraDistance = distance
            back.cameraDistance = distance

            val outAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.card_flip_front) as android.animation.AnimatorSet
            outAnimator.setTarget(back)

            val inAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.card_flip_back) as android.animation.AnimatorSet
            inAnimator.setTarget(front)

            // 애니메이션 시작
            outAnimator.start()
            inAnimator.start()

            // 애니메이션이 진행되는 동안 버튼들 비활성화
            binding!!.front.isEnabled = false
            // Both triggers stay disabled until inAnimator ends, so a second tap cannot start a
            // flip over one that is still running.
            flipButton!!.isEnabled = false

            // 애니메이션 완료 후 버튼 활성화
            inAnimator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    binding!!.front.isEnabled = true
                    flipButton!!.isEnabled = true
                }
            })
        } catch (e: Exception) {
            // Any failure is only printed, and the card stays as it was.
            e.printStackTrace()
        }
    }

    /**
     * Fills the action_letters template with the count, using the default locale for digit
     * formatting.
     */
    private fun updateTextLength(length: Int) {
        textLengthText.text =
            String.format(
                Locale.getDefault(), getString(io.mimera.fenlenix.R.string.action_letters), length
            )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment does not hold them after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cardFront = binding!!.cardFront
        cardBack = binding!!.cardBack
        binding!!.front.setOnClickListener { animateFlip(cardFront!!, cardBack!!) }

        frontImage = binding!!.imgFront
        frontTitleText = binding!!.tvTitle
        subtitleText = binding!!.tvSubTitle
        likesText = binding!!.tvLike
        // The like toggle is only interactive when autoAdvance is set; otherwise it is hidden but
        // still occupies its space.
        if (viewModel.autoAdvance) {
            likesText.setOnClickListener { likesText.isSelected = !likesText.isSelected }
        } else {
            likesText.visibility = View.INVISIBLE
        }

        tagsText = binding!!.tvTags
        if (viewModel.route == ActionRoute.History) {
            // Requires historyLiveData to hold a HistoryData.Action here; a null value or another
            // subtype throws.
            likesText.isSelected = (viewModel.historyLiveData.value!! as HistoryData.Action).isBookmarked
        }

        val mIcLock = binding!!.icLock

        backImage = binding!!.imgBack
        backTitleText = binding!!.tvBackTitle
        actionEditText = binding!!.etAction
        // History entries are read-only, so editing is blocked and, below, the done button is
        // removed.
        if (viewModel.route == ActionRoute.History) {
            actionEditText.isEnabled = false
        }

        textLengthText = binding!!.tvTextLength
        flipButton = binding!!.btnFlipFront
        flipButton.setOnClickListener { animateFlip(cardBack!!, cardFront!!) }

        doneButton = binding!!.btnDone
        if (viewModel.route != ActionRoute.History) {
            doneButton.setOnClickListener {
                viewModel.saveMyAction()
            }
        } else {

            doneButton.visibility = View.GONE
        }

        actionEditText.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus) {
                // Records that the edit field has focus; losing focus instead restores the dashed
                // background.
                currentFocus = CARD_ACTION_EDITEXT
            } else {
                actionEditText.setBackgroundResource(R.drawable.bg_shape_dash)
            }
        }
        actionEditText.addTextChangedListener(object : TextWatcherAdapter() {
            @SuppressLint("StringFormatInvalid")
            override fun afterTextChanged(s: Editable) {
                // Every edit updates the view-model keyword, so saveMyAction sees the latest text.
                // Done is enabled only for non-empty text.
                viewModel.keyword = s.toString()
                doneButton.isEnabled = s.isNotEmpty()
                updateTextLength(s.length)
            }
        })

        // Sets the counter before any typing, so it shows a count from the start.
        updateTextLength(0)

        // Each flow is filtered for nulls and observed with viewLifecycleOwner, so the handlers
        // stop when the view is destroyed and never see a null value.
        viewModel.historyFlow.filterNotNull().asLiveData().observe(viewLifecycleOwner, FunctionObserver(ActionStateObserver(this) as (ApiResult<*>) -> Unit))
        viewModel.routeFlow.filterNotNull().asLiveData().observe(viewLifecycleOwner, FunctionObserver(SaveActionResultHandler(this) as (ApiResult<*>) -> Unit))
        viewModel.loadingFlow.filterNotNull().asLiveData().observe(viewLifecycleOwner, FunctionObserver(ActionCardLikeResultHandler(this) as (ApiResult<*>) -> Unit))

        // A detail load starts only if a summary is present; with no summary, nothing is loaded
        // and the loading state stays unchanged.
        if (viewModel.route == ActionRoute.Action) {
            viewModel.summaryLiveData.value?.also {
                viewModel.loadingLiveData.value = LoadingState.Show
                viewModel.viewModelScope.launch { viewModel.ActionDetailFlow(it) }
            }
        } else {
            // Every non-Action route is treated as a history entry and needs a HistoryData.Action,
            // or this throws.
            val action = viewModel.historyLiveData.value!! as HistoryData.Action
            // A null or empty thumbnail skips loading, leaving the images at their layout
            // defaults.
            val uri = action.thumbnail.takeIf { !it.isNullOrEmpty() }
            if(uri != null) {
                // The request is tied to backImage's lifecycle, but the result is drawn into
                // frontImage.
                val requestManager = Glide.with(backImage)
                AppLogger.i("ImageSR=${FirebaseStorage.getInstance("gs://app-resources.example").reference.child("images").child(uri)}")
                requestManager
                    .load(FirebaseStorage.getInstance("gs://app-resources.example").reference.child("images").child(uri))
                    .listener(ImageLoadListener(this))
                    .into(frontImage)
            }

            frontTitleText?.text = action.title
            subtitleText?.text = action.subtitle
            // Throws if the entry has no tag list.
            tagsText?.text = AppUtils.formatTags(action.tags!!)
            backTitleText?.text = action.title

            actionEditText?.hint = action.text
            // The counter shows the length of the hint, not of the empty field; a hint of 12
            // characters shows 12 until the user types.
            updateTextLength(action.text.length)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
