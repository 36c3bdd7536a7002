/*
 * Shows a horizontal carousel of breathing programs and reacts to bookmark changes, with all data
 * held in a view model shared with the host activity. On view creation it registers three
 * observers and then starts the load: the list result updates a shared summary list, that list
 * rebuilds the adapter, and like/bookmark results patch single rows of that adapter. Item taps
 * open the player screen, and locked items route to a subscription screen whose successful return
 * shows a snackbar. The binding exists only between onCreateView and onDestroyView.
 */
package breathe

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import io.mimera.fenlenix.repository.network.ApiResult
import dagger.hilt.android.AndroidEntryPoint
import io.mimera.fenlenix.databinding.FragmentBreatheBinding
import app.ui.list.FeedCarouselAdapter
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import app.dialog3.SnackbarBuilder
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import app.util.AppUtils

@AndroidEntryPoint
class BreatheFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view tree is not kept after the
     * fragment's view is gone.
     */
    private var binding: FragmentBreatheBinding? = null
    /**
     * Scoped to the host activity, so the loading state and the selected program are shared with
     * other screens of that activity.
     */
    private val viewModel: BreatheViewModel by activityViewModels()
    /**
     * Replaced on every summary list emission; the bookmark observer edits whichever instance is
     * current.
     */
    private var adapter: FeedCarouselAdapter? = null

    // Shows a confirmation once the subscription screen returns successfully
    private val subscriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            SnackbarBuilder.make(
                binding!!.root,
                getString(R.string.msg_payment_success)
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is not attached here because the fragment manager adds the returned root
        // itself.
        FragmentBreatheBinding.inflate(inflater, container, false).let { newBinding ->
            binding = newBinding
            return newBinding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Logged on each resume, so returning from the player or the subscription screen counts as
        // a new entry.
        Analytics.logEvent("BreathListEnter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        viewModel.audioFlow.asLiveData().observe(viewLifecycleOwner) { apiResult ->
            viewModel.loadingLiveData.value = LoadingState.Dismiss

            when (apiResult) {
                is ApiResult.Success<*> -> {
                    // A success whose data is null is handled as an error, using code 110030 when
                    // the result carries no code of its own.
                    val programList = apiResult.data as List<ContentData.Summary>?
                    if (programList != null) {
                        viewModel.summaryListLiveData.value = programList

                    } else {
                        AppUtils.showMessageDialog(requireContext(), apiResult.code ?: 110030, requireActivity().supportFragmentManager, null)
                    }
                }

                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(), apiResult.code ?: 110030, requireActivity().supportFragmentManager, null)
                }
            }
        }

        viewModel.summaryListLiveData.observe(viewLifecycleOwner) { programList ->
            val license = viewModel.licenseInfo.data.value
            // Items are locked only when license data is present and its status is not 4. For
            // example, status 4 gives false, status 2 gives true, and no license data gives false.
            val isLocked = license != null && license.status != 4

            adapter = FeedCarouselAdapter(requireContext(), programList, isLocked, object : FeedCarouselAdapter.OnItemActionListener {
                override fun onItemClick(program: ContentData.Summary) {
                    // The selected program is stored in the shared view model before the activity
                    // starts, and it is also passed as an extra.
                    viewModel.summaryLiveData.value = program

                    startActivity(Intent(requireContext(), BreatheActivity::class.java).apply {
                        putExtra("argContent", program)
                        putExtra("argStartScreen", BreatheRoute.Play)
                    })
                }

                override fun onTagSelected(uid: String) {
                    // The outcome of this request arrives later through cacheFlow and is handled
                    // by the observer below.
                    viewModel.manageLike(uid)
                }

                override fun onShowPaywall() {
                    viewModel.onSubscriptionRequested()
                    val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                    subscriptionLauncher.launch(intent)
                }
            })

            binding!!.recyclerView.adapter = adapter
        }

        // The response uid is matched to an item in the current adapter, its bookmark flag is
        // changed in place, and only that row is redrawn. If the uid is at index 3, item 3 is
        // updated and row 3 is refreshed. If no item matches, indexOfFirst returns -1 and nothing
        // changes.
        viewModel.cacheFlow.asLiveData().observe(viewLifecycleOwner) { apiResult ->
            when (apiResult) {
                is ApiResult.Success<*> -> {
                    val response = apiResult.data as ResLikeManage?
                    if (response != null && adapter != null) {
                        val id = response.uid
                        val bookmarked = response.isBookmarked

                        val programList = adapter!!.items

                        programList.indexOfFirst { program -> program.uid == id }.let { index ->
                            if (index >= 0) {
                                programList[index].isBookmarked = bookmarked

                                adapter!!.notifyItemChanged(index)
                            }
                        }

                    } else {
                        // This branch also runs when no adapter exists yet. In that case the
                        // dialog shows code 9031 even though the request succeeded.
                        AppUtils.showMessageDialog(requireContext(), apiResult.code ?: 9031, requireActivity().supportFragmentManager, null)
                    }
                }

                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(), apiResult.code ?: 9031, requireActivity().supportFragmentManager, null)
                }
            }
        }

        // The observers are registered before this point, so the load result cannot arrive before
        // something is listening for it.
        viewModel.loadingLiveData.value = LoadingState.Show
        viewModel.loadBreatheList()
    }

    companion object {
        const val NONE = 0
    }

}
