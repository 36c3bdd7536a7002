/*
 * Displays one notice's date, title and content. On view creation it observes the activity-scoped
 * NoticeViewModel's bodyState, then marks loading as shown and starts NoticeDetailLoader in the
 * view model's scope. Results arriving in bodyState fill the bound views, while missing data or a
 * failure shows a message dialog with the result's code or 9081.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.databinding.NoticeDetailBinding
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import app.viewmodel.jobs.NoticeDetailLoader
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class NoticeDetailFragment: base.BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding!! uses in the observer
     * rely on it being tied to viewLifecycleOwner, which stops delivery once the view is
     * destroyed.
     */
    var binding: NoticeDetailBinding? = null

    /* activityViewModels() == ViewModelProvider(requireActivity())[NoticeViewModel::class.java] */
    private val viewModel: NoticeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NoticeDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* 본문 가져오기 */
        viewModel.bodyState.asStateFlow().asLiveData().observe(viewLifecycleOwner) { result ->
            when(result) {
                is ApiResult.Success -> {
                    result.data?.let {
                        // createAt is read as epoch milliseconds. Calendar.MONTH counts from zero,
                        // hence the + 1, and the fields print unpadded, so day 5 of month 3
                        // appears as year.3.5.
                        binding!!.date.text = String.format(
                            Locale.getDefault(), "%d.%d.%d",
                            Calendar.getInstance().apply {
                                timeInMillis = it.createAt
                            }.get(Calendar.YEAR),
                            Calendar.getInstance().apply {
                                timeInMillis = it.createAt
                            }.get(Calendar.MONTH) + 1,
                            Calendar.getInstance().apply {
                                timeInMillis = it.createAt
                            }.get(Calendar.DATE)
                        )
                        binding!!.title.text = it.title
                        binding!!.content.text = it.content
                    } ?: AppUtils.showMessageDialog(requireContext(), result.code ?: 9081,
                        requireActivity().supportFragmentManager, null)
                }
                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(), result.code ?: 9081,
                        requireActivity().supportFragmentManager, null)
                }
                else -> {}
            }
        }
        viewModel.apply {
            // Loading is flagged before the coroutine starts. viewModelScope keeps the load
            // running even if this fragment's view is destroyed.
            loadingState.value = LoadingState.Show
            viewModelScope.launch {
                NoticeDetailLoader(this@apply).load()
            }
        }
    }

}
