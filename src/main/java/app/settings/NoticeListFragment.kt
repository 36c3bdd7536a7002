/*
 * Shows the notice list screen: it inflates the layout, adds a divider to its recycler view,
 * routes titleState updates to a NoticeListHandler and starts a NoticeLoader job. The view model
 * is scoped to the activity, so its state is shared with other fragments of that activity and
 * outlives this fragment's view.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import io.mimera.fenlenix.databinding.NoticeBinding
import androidx.core.content.res.ResourcesCompat
import io.mimera.fenlenix.R
import kotlinx.coroutines.flow.asStateFlow
import app.viewmodel.jobs.NoticeLoader
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import kotlinx.coroutines.launch

class NoticeListFragment: base.BaseFragment() {

    val viewModel: NoticeViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Set in onCreateView and cleared in onDestroyView. It is valid only between those calls,
     * which is where the !! accesses run.
     */
    var binding: NoticeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val res = inflater.inflate(R.layout.notice, container, false)
        // Fails early with the missing view's resource name if the layout lacks the recycler view
        // that NoticeBinding needs.
        val recyclerView = res.findViewById<RecyclerView>(R.id.recycler_view)
                ?: throw NullPointerException("Missing required view with ID: ${res.resources.getResourceName(R.id.recycler_view)}")
        val root = res as LinearLayoutCompat
        binding = NoticeBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerViewDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        recyclerViewDecoration.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.recycler_divider, null)!!)
        binding!!.recyclerView.addItemDecoration(recyclerViewDecoration)

        // Observing with viewLifecycleOwner ties delivery to NoticeListHandler to this view's
        // lifecycle rather than the fragment's.
        viewModel.titleState.asStateFlow().asLiveData().observe(viewLifecycleOwner, NoticeListHandler(this))

        viewModel.loadingState.value = LoadingState.Show
        // Loading is marked shown before the job starts. The load runs in viewModelScope, so it
        // continues past this view, and each new view starts another load.
        viewModel.viewModelScope.launch { NoticeLoader(viewModel).load() }
    }
}
