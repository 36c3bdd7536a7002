/*
 * Sends a like toggle for a Talvomex item through zalriTor.manageLike and copies each emitted
 * value into likeState. An exception from upstream is logged with the content id and posted as
 * error 9031 into the same state, which ends the collection.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.HomeViewModel
import kotlinx.coroutines.flow.catch

internal suspend fun HomeViewModel.manageLikeInternal(contentId: String) {
    val contentType = ContentType.Talvomex.type
    zalriTor.manageLike(contentId, contentType)
        .catch {
            AppLogger.instance.log(
                "Talvomex::Bookmark",
                "uid=$contentId, type=$contentType",
                it,
            )
            MessageUtils.postError(9031, flow = likeState)
        }
        .collect { likeState.value = it }
}
