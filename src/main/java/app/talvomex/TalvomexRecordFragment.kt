/*
 * Runs the content-record screen: it inflates the layout, wires button and scroll listeners, then
 * feeds the shared TalvomexViewModel's state into small handler objects through lifecycle-bound
 * observers before starting the load. ContentLoadHandler stores the loaded content and its
 * bookmark state and asks for resources, and ContentDisplayHandler fills the title and content
 * once readyState is true. Those handlers reach into this fragment's binding and viewModel, so
 * they rely on binding being set while the view exists. Scroll events go to the host activity
 * through ScrollCallback.
 */
package app.talvomex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.filterNotNull
import base.BaseFragment
import app.login.ActionClickListener
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.legacy.program.FunctionObserver
import app.actions.OkClickListener
import analytics.Analytics
import app.clicks.MainClickRouter
import io.mimera.fenlenix.databinding.FragmentTalvomexBinding
import app.listeners.CloseClickListener
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.TalvomexViewModel

class TalvomexRecordFragment : BaseFragment() {
    var binding: FragmentTalvomexBinding? = null
    /**
     * activityViewModels shares one TalvomexViewModel with the host activity, so its state
     * outlives this fragment's view.
     */
    val viewModel: TalvomexViewModel by activityViewModels()

    // Implemented by the host activity; notified when the content scrolls
    interface ScrollCallback {
        fun onScrolled()
    }

    var scrollCallback: ScrollCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ScrollCallback, or this cast throws when the fragment
        // attaches.
        scrollCallback = context as ScrollCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_talvomex, container, false).apply {
            // Handlers read this binding with !!, so it must stay set until onDestroyView.
            binding = FragmentTalvomexBinding.bind(this)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Main buttons click listeners
        binding!!.run {
            btnPlay.setOnClickListener(MainClickRouter(this@TalvomexRecordFragment, 5))
            btnDone.setOnClickListener(OkClickListener(this@TalvomexRecordFragment, 9))
            btnScrap.setOnClickListener(ActionClickListener(this@TalvomexRecordFragment, 7))

            // Close button click listeners
            imgBack.setOnClickListener(closeClickListener)
            btnBack.setOnClickListener(closeClickListener)
        }

        // Scroll change listener for the content
        binding!!.scrollResources.setOnScrollChangeListener(ScrollChangeListener(this))

        // LiveData observers
        viewModel.uiState.filterNotNull().asLiveData().observe(viewLifecycleOwner, FunctionObserver(ContentLoadHandler(this) as (ApiResult<*>) -> Unit))
        // Observers use viewLifecycleOwner, so they stop before onDestroyView clears binding.
        viewModel.readyState.observe(viewLifecycleOwner, FunctionObserver(ContentDisplayHandler(this)))
        viewModel.recorderState.observe(viewLifecycleOwner, FunctionObserver(RecorderStateHandler(this)))
        viewModel.bgmState.observe(viewLifecycleOwner, FunctionObserver(BgmStateHandler(this)))
        viewModel.isBookmarkState.observe(viewLifecycleOwner, FunctionObserver(CanSaveHandler(this)))

        // Load data
        viewModel.run {
            // Loading is shown before the request. ContentLoadHandler dismisses it on failure or
            // null data, and ContentDisplayHandler dismisses it when the content is ready.
            loadingState.value = LoadingState.Show
            bindContentInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("TalvomexContentsEnter")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding drops the reference to the destroyed view, and any later binding!!
        // would throw.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the host taken in onAttach.
        scrollCallback = null
    }

    // Shared by both close buttons
    val closeClickListener = CloseClickListener(this, 7)
}
