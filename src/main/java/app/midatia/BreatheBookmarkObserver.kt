/*
 * Copies the bookmark flag of successfully loaded breathe content onto the selected state of the
 * activity's icon, cast to ImageButton. Results other than Success, null results and Success with
 * null data leave the icon unchanged.
 */
package app.midatia

import android.widget.ImageButton
import io.mimera.fenlenix.repository.network.ApiResult
import callback.Callback1
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity

class BreatheBookmarkObserver(private val activity: BreatheActivity): Callback1<ApiResult<ContentData.Breathe>?> {
    override operator fun invoke(result: ApiResult<ContentData.Breathe>?) {
        if(result is ApiResult.Success) {
            result.data?.let {
                (activity.binding.icon as ImageButton).isSelected = it.isBookmarked!!
            }
        }
    }
}
