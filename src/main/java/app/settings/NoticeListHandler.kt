/*
 * Turns a notice-list API result into the NoticeListFragment's list. A success with data installs
 * a fresh NoticeAdapter, while missing data or a failure shows a message dialog with the result's
 * code or 9080; other variants are ignored.
 */
package app.settings

import io.mimera.fenlenix.repository.network.ApiResult
import app.state.NoticeScreen
import app.ui.list.NoticeAdapter
import app.util.AppUtils
import io.mimera.fenlenix.repository.network.dto.response.ResNoticeList

class NoticeListHandler(
    private val fragment: NoticeListFragment
): (ApiResult<ResNoticeList>) -> Unit {

    override operator fun invoke(result: ApiResult<ResNoticeList>) {
        fragment.run {
            when(result) {
                is ApiResult.Success -> {
                    result.data?.let {
                        binding!!.recyclerView.adapter =
                        NoticeAdapter(requireContext(), it.list) { notice ->
                            viewModel.notice = notice
                            viewModel.listType.value = NoticeScreen.Detail
                        }

                    } ?: AppUtils.showMessageDialog(requireContext(), result.code ?: 9080,
                        requireActivity().supportFragmentManager, null)
                }
                is ApiResult.Failure -> {
                    AppUtils.showMessageDialog(requireContext(), result.code ?: 9080,
                        requireActivity().supportFragmentManager, null)
                }
                else -> {}
            }
        }
    }
}
