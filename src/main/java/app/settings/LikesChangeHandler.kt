package app.settings

import app.dialog3.SnackbarBuilder
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.R
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity

class LikesChangeHandler(
    private val activity: LikesActivity
): (ApiResult<*>) -> Unit {

    /**
     * Handles the result of cancelling likes on the selected item.
     */
    override operator fun invoke(result: ApiResult<*>) {
        activity.run {
            when(result) {
                is ApiResult.Success -> {
                    viewModel.removeSelected() // 좋아요 취소 아이템 삭제
                    menuAdapter?.let { updateTabVisibility(it.selectedIndex) } // 로딩 완료하면 새로고침

                    SnackbarBuilder.make(binding.root, getString(R.string.bookmark_cancelled)).show() // 좋아요 취소 완료 메시지
                }
                is ApiResult.Failure -> { // 실패하면 선택했던 아이템 다시 그리기
                    // Tab index picks the adapter: 0 breathe, 1 talvomex, 2 action, 3 column, 4
                    // all; any other index or a missing menuAdapter redraws nothing.
                    when(menuAdapter?.selectedIndex) {
                        0 -> breatheAdapter?.notifyItemChanged(viewModel.selectedIndex)
                        1 -> talvomexAdapter?.notifyItemChanged(viewModel.selectedIndex)
                        2 -> actionAdapter?.notifyItemChanged(viewModel.selectedIndex)
                        3 -> columnAdapter?.notifyItemChanged(viewModel.selectedIndex)
                        4 -> allAdapter?.notifyItemChanged(viewModel.selectedIndex)
                    }
                    // The dialog falls back to 9031 when the result has no code.
                    AppUtils.showMessageDialog(this, result.code ?: 9031, supportFragmentManager, null)
                }
                else -> {}
            }
        }
    }
}
