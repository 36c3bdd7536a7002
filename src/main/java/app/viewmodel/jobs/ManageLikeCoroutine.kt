/*
 * Sends a like for uid as Breathe content and copies each result into cacheFlow; an upstream
 * exception is logged with uid and type, and error 9031 is posted to cacheFlow.
 */
package app.viewmodel.jobs

import app.util.MessageUtils
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch
import app.util.AppLogger

internal suspend fun BreatheViewModel.manageLikeCoroutine(uid: String) {
    val logger = AppLogger.instance

    zalriTor.manageLike(uid, ContentType.Breathe.type)
        .catch { logger.log("Breathe::Like", "uid=$uid, type=${ContentType.Breathe.type}", it); MessageUtils.postError(9031, flow = cacheFlow) }
        .collect { cacheFlow.value = it }
}
