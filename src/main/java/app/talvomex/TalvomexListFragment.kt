/*
 * Shows a horizontal list of program summaries held in the activity-scoped HomeViewModel and
 * routes item actions back to it. onResume either keeps the view model's cached summaries or asks
 * it to reload. Observers registered in onViewCreated handle the summary, like-list and
 * like-toggle results by updating summaries, refreshing the adapter or showing an error dialog.
 * The adapter is created on the first summaryItems emission and kept in a field, while the binding
 * exists only between onCreateView and onDestroyView. Item taps open TalvomexActivity, and the
 * paywall path launches SubscribeActivity through a result launcher.
 */
package app.talvomex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.databinding.TalvomexListBinding
import app.dialog3.CustomSnackbar
import app.flow.withValues
import app.ui.list.SummaryAdapter2
import app.util.AppUtils
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import io.mimera.fenlenix.viewmodels.HomeViewModel
import java.util.Locale

class TalvomexListFragment : BaseFragment()
{
    companion object
    {
        const val defaultId = 0
    }

    /**
     * Scoped to the activity, so the cached summaries and results are shared with the activity and
     * outlive this fragment's view.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes it runs
     * inside that window.
     */
    private var binding: TalvomexListBinding? = null
    /**
     * Kept across view recreation, so onViewCreated can reattach an existing adapter to the new
     * RecyclerView.
     */
    private var adapter: SummaryAdapter2? = null

    /**
     * Opening a program also stores it as the view model's selectedProgram before TalvomexActivity
     * starts.
     */
    private val listener = object : SummaryAdapter2.OnItemActionListener {
        override fun onTagSelected(uid: String) {
            // No row changes here; the bookmark flag on screen is updated only by the
            // likeManageResult observer.
            viewModel.manageLike(uid)
        }

        override fun onItemClick(program: ContentData.Summary) {
            viewModel.selectedProgram.value = program

            val intent = Intent(requireContext(), TalvomexActivity::class.java)

            intent.putExtra("argStartScreen", TalvomexRoute.Record)
            intent.putExtra("argContent", program)

            startActivity(intent)
        }

        override fun onShowPaywall() {
            // Logged before the subscription screen opens, so it is recorded whether or not the
            // user ends up paying.
            viewModel.logEvent(EventType.PAID_CONTENT)

            val intent = Intent(requireContext(), SubscribeActivity::class.java)
            resultLauncher.launch(intent)
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. Only RESULT_OK shows the thank-you snackbar; a cancel or any
     * other code is ignored.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            CustomSnackbar.SnackbarBuilder.make(binding!!.root, getString(R.string.thank_for_payment)).run {
                this.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_talvomex_list, container, false)
        val rootView = view

        val binding = TalvomexListBinding.bind(view)
        this.binding = binding

        return rootView
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // stays alive, for example on the back stack.
        binding = null
    }

    override fun onResume()
    {
        super.onResume()

        Analytics.logEvent("TalvomexListEnter")

        val language = Locale.getDefault().language

        val summaries = viewModel.talvomexList.data.value

        // Reuse the cached list only when it matches the current language and level
        summaries?.let {
            if (it.language == language && it.level == viewModel.currentLevel()) {
                // For example, a cached list for language en at the current level is kept when the
                // device language is still en, but a switch to ko takes the else branch and
                // reloads.
                viewModel.updateSummaries(null)
            }
            else {
                viewModel.loadSummaries()
            }
        }
            ?: viewModel.loadSummaries()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        binding!!.run {
            val ctx = requireContext()
            val layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)

            recyclerView.layoutManager = layoutManager

            val itemDecor = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)

            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.divider_horizontal_list, null)
            // The !! makes a missing divider drawable fail here, at view creation.
            itemDecor.setDrawable(drawable!!)

            recyclerView.addItemDecoration(itemDecor)

            // On the first view creation this is still null; the summaryItems observer creates the
            // adapter and attaches it later.
            recyclerView.adapter = this@TalvomexListFragment.adapter
        }

        // Bound to viewLifecycleOwner, so delivery stops at onDestroyView and requireContext and
        // binding are valid inside each observer.
        viewModel.summariesResult.withValues().asLiveData().observe(viewLifecycleOwner) { result ->
            viewModel.loadingState.value = LoadingState.Dismiss

            when (result) {
                is ApiResult.Success -> {
                    // A success with null data shows the same dialog as a failure, using the
                    // result's code or the fixed fallback when it has none.
                    result.data?.let {
                        viewModel.updateSummaries(it)
                    }
                        ?: run {
                            AppUtils.showMessageDialog(requireContext(),
                                                       result.code ?: 110020,
                                                       requireActivity().supportFragmentManager,
                                                       null
                            )
                        }
                }

                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(),
                                               result.code ?: 110020,
                                               requireActivity().supportFragmentManager,
                                               null
                    )
                }

                else -> {}
            }
        }

        viewModel.summaryItems.observe(viewLifecycleOwner) { items ->
            adapter?.run {
                notifyDataSetChanged()
            }
                ?: run {
                    // The third argument is true only when a license value exists and its status
                    // is not 4; a missing license gives false. items!! assumes the first emission
                    // is non-null.
                    adapter = SummaryAdapter2(
                        requireContext(),
                        items!!,
                        viewModel.license.data.value?.run { this.status != 4 } ?: false,
                        listener
                    )

                    binding!!.run {
                        recyclerView.adapter = adapter
                    }
                }
        }

        viewModel.likesResult.withValues().asLiveData().observe(viewLifecycleOwner) { result ->

            when (result) {
                is ApiResult.Success -> {
                    // Copies each summary's bookmark flag from the likes map, keyed by uid;
                    // summaries without an entry keep their flag. For example, with summaries a
                    // and b and likes holding only a, only a changes.
                    result.data?.let { likes ->
                        val list = viewModel.summaries.value

                        // If no summaries are loaded yet, the likes are dropped and nothing is
                        // posted.
                        if (list != null) {
                            list.forEach { summary ->
                                likes[summary.uid]?.let {
                                    summary.isBookmarked = it.isBookmarked
                                }
                            }

                            val buffer = viewModel.summaryBuffer
                            // The buffer is cleared and refilled rather than replaced, then posted
                            // so the summaryItems observer refreshes the adapter.
                            buffer.clear()
                            buffer.addAll(viewModel.summaries.value!!)
                            viewModel.summaryItems.value = buffer
                        }
                    }
                }

                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(),
                                               result.code ?: 60001,
                                               requireActivity().supportFragmentManager,
                                               null
                    )
                }

                else -> {}
            }
        }

        viewModel.likeManageResult.withValues().asLiveData().observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    result.data
                        ?.let { response ->
                            adapter?.run {
                                val uid = response.uid
                                val isFavorite = response.like
                                val isBookmarked = response.isBookmarked
                                // indexOfFirst returns -1 for a uid not in the adapter's list, so
                                // an unknown uid changes nothing.
                                val position = summaries.indexOfFirst { it.uid == uid }

                                if (position >= 0) {
                                    summaries[position].isBookmarked = isBookmarked

                                    // Only the affected row is rebound, not the whole list.
                                    notifyItemChanged(position)
                                }
                            }
                        }
                        ?: run {
                            // Null data on success shows the dialog like a failure does, with the
                            // fixed fallback code when the result has none.
                            AppUtils.showMessageDialog(requireContext(),
                                                       result.code ?: 9031,
                                                       requireActivity().supportFragmentManager,
                                                       null
                            )
                        }
                }

                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(),
                                               result.code ?: 9031,
                                               requireActivity().supportFragmentManager,
                                               null
                    )
                }

                else -> {}
            }
        }
    }
}
