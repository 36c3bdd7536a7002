/*
 * Applies a bookmark result to one card in the action list. On success with a payload it copies
 * the returned bookmark flag onto the card at actionVm.playingIndex, which onBookmarkClick stores
 * before sending the request, and redraws only that item. A missing payload or a failure shows a
 * message dialog instead.
 */
package app.program.action

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage

/**
 *  북마크 결과 핸들러
 */
class ActionListLikeResultHandler(val inst: ActioncardListFragment ) : (ApiResult<ResLikeManage>) -> Unit {
    override fun invoke(apiResult: ApiResult<ResLikeManage>) {

        when (apiResult) {
            is ApiResult.Success -> {
                apiResult.data?.let {
                    if (inst.actionVm.playingIndex >= 0) { // skip when no card index is set
                        // value!! assumes ActionListResultHandler has already published the list,
                        // so a bookmark result that arrives before the list is loaded throws here.
                        inst.actionVm.actionListLiveData.value!![inst.actionVm.playingIndex]
                            .isBookmarked = it.isBookmarked
                        inst.adapter?.notifyItemChanged(inst.actionVm.playingIndex)
                    }
                    // Returning here keeps a successful update from falling through to the error
                    // dialog.
                    return
                }
                showError(apiResult.code)
            }
            is ApiResult.Failure -> showError(apiResult.code)
            else -> Unit
        }
    }



    private fun showError(code: Int?) {
        AppUtils.showMessageDialog(
            inst.requireContext(), code ?: 9031,
            inst.requireActivity().supportFragmentManager,
            null
        )
    }

}
