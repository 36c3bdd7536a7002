/*
 * Sets the like count label from a ResLikeManage result. This happens only for a success with
 * non-null data while the route is not History. Failures, other result types, the History route
 * and null data all leave the label as it is.
 */
package breathe

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import java.util.Locale

/**
 * It will set thumb-up (like) count.
 */
class LikeCountBinder(private val fragment: BreathePlayFragment) : (ApiResult<ResLikeManage>) -> Unit {

    override fun invoke(result: ApiResult<ResLikeManage>) {
        when (result) {
            is ApiResult.Success -> {
                if (fragment.viewModel.route == BreatheRoute.History) {
                    return
                }
                result.data?.let {
                    // A count of 0 shows the plain R.string.like text; a count of 3 is formatted
                    // into R.string.like_count using the default locale.
                    if (it.like == 0) fragment.binding.likeCountLabel.text = fragment.getString(R.string.like)
                    else fragment.binding.likeCountLabel.text = String.format(Locale.getDefault(), fragment.getString(R.string.like_count), it.like)
                }
            }
            is ApiResult.Failure -> return
            else -> {}
        }
    }
}
