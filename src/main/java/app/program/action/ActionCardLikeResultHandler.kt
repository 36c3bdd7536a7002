/*
 * Applies a like or bookmark toggle result to the action card's likes view, and shows a message
 * dialog when a success carries no data.
 */
package app.program.action

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage

class ActionCardLikeResultHandler(private val fragment: ActionCardFragment) : (ApiResult<ResLikeManage>) -> Unit {

    override fun invoke(result: ApiResult<ResLikeManage>) {
        // Re-enabled before the result is inspected, so the view is usable again whatever came
        // back.
        fragment.likesText.isEnabled = true

        when (result) {
            is ApiResult.Success -> {
                result.data?.apply {
                    fragment.likesText.isSelected = isBookmarked

                    // In the History route the bookmark state still updates, but the shown count
                    // is left as it was.
                    if (fragment.viewModel.route != ActionRoute.History) {
                        fragment.likesText.text = like.toString()
                    }
                } ?: AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 9031, fragment.requireActivity().supportFragmentManager, null)
            }
            else -> {}
        }
    }
}
