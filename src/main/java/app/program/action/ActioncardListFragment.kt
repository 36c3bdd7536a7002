/*
 * Shows action cards in a horizontal list that snaps one card at a time, backed by the
 * activity-scoped ActionViewModel. onViewCreated wires three view model flows to the result
 * handler classes, sets up the layout, shows loading and starts ActionListLoader. Card events from
 * the adapter reach actionListener, which stores selectedIndex, keyword or playingIndex in the
 * view model before launching work, so the handlers can find the right card when results arrive.
 * Two activity launchers open the subscription and save screens, and returning from the save
 * screen clears the selection.
 */
package app.program.action

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import io.mimera.fenlenix.R
import io.mimera.fenlenix.databinding.ActioncardListBinding
import app.ui.list.ActionCardAdapter
import app.dialog3.SnackbarBuilder
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity as SubscribeActivity
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.launch
import app.viewmodel.jobs.ActionAddLoader
import app.viewmodel.jobs.ActionLikeCoroutine
import app.viewmodel.jobs.ActionListLoader
import app.viewmodel.jobs.logPaidContentEvent
import analytics.Analytics
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.legacy.program.FunctionObserver

/*
    Action List
 */
class ActioncardListFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! uses elsewhere are valid
     * only while the view exists.
     */
    var binding: ActioncardListBinding? = null
    /**
     * Null until the first list arrives and replaced by ActionListResultHandler on each load,
     * which is why callers use ?.
     */
    var adapter: ActionCardAdapter? = null
    /**
     * Shared with the host activity, so the list and selection state outlive this fragment's view.
     */
    val actionVm by activityViewModels<ActionViewModel>()

    val actionListener = object : ActionCardAdapter.ActionCardListener {
        override fun onSubscribeClick() {
            // Runs in the view model's scope, so the logging is not cancelled when this fragment's
            // view goes away.
            actionVm.viewModelScope.launch {
                actionVm.logPaidContentEvent()
            }
            val intent = Intent(requireContext(), SubscribeActivity::class.java)
            subscribeLauncher.launch(intent)
        }

        override fun onSaveAction(index: Int, text: String) {
            // SaveResultHandler dismisses this indicator when routeFlow emits a result.
            actionVm.loadingLiveData.value = LoadingState.Show
            // Stored before the request because SaveResultHandler reads selectedIndex and keyword
            // to build the save screen intent.
            actionVm.selectedIndex = index
            actionVm.keyword = text
            actionVm.viewModelScope.launch {         //   Emit Save Action
                ActionAddLoader(
                    actionVm,
                    index,
                    text
                ).load()
            }
        }

        override fun onBookmarkClick(index: Int) {
            // ActionListLikeResultHandler uses this index to pick the card to update when the bookmark
            // result arrives.
            actionVm.playingIndex = index
            actionVm.viewModelScope.launch {     // Emit update bookmark
                actionVm.ActionLikeCoroutine(index)

         }

        }
    }
    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is started.
     */
    val subscribeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            SnackbarBuilder.make(binding!!.root, getString(R.string.subscribe_purchase_fail)).show()
        }
    }
    /**
     * Runs on every return from the save screen, whatever the result code, and resets
     * selectedIndex to -1 and keyword to empty.
     */
    val saveActionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        adapter?.resetCards()
        actionVm.selectedIndex = -1
        actionVm.keyword = ""
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.actioncard_list, container, false)
        // throws when the recycler view is missing from the layout
        binding = ActioncardListBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding a
        // destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("ActioncardListEnter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            // SnapHelper
        val snapHelper: SnapHelper = PagerSnapHelper()
        // PagerSnapHelper makes each horizontal fling settle on a single card.
        snapHelper.attachToRecyclerView(binding!!.recyclerView)
        val onScrollListener = ScrollPositionLogger()
        binding!!.recyclerView.setOnScrollChangeListener(onScrollListener)



        // The casts are unchecked: each handler assumes its flow emits its own payload type, for
        // example a list of ContentData.Action on summaryFlow. asLiveData with viewLifecycleOwner
        // stops delivery when the view is destroyed.
        actionVm.summaryFlow.asLiveData().observe(viewLifecycleOwner,
            FunctionObserver(ActionListResultHandler(this) as (ApiResult<*>) -> Unit)
        )
        actionVm.routeFlow.asLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(SaveResultHandler(this) as (ApiResult<*>) -> Unit)
        )
        // Bookmark results come through loadingFlow to ActionListLikeResultHandler.
        actionVm.loadingFlow.asLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(ActionListLikeResultHandler(this) as (ApiResult<*>) -> Unit)
        )
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding!!.recyclerView.layoutManager = layoutManager
        actionVm.loadingLiveData.value = LoadingState.Show
        actionVm.viewModelScope.launch {

            // The loaded list is applied by ActionListResultHandler when summaryFlow emits.
            actionVm.ActionListLoader()}// get Actionlist
    }


}
