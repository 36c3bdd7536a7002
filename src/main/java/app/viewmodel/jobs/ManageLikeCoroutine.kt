package app.viewmodel.jobs

import flows.msgError
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch
import report.AppLogger

internal suspend fun BreatheViewModel.manageLikeCoroutine(uid: String) {
    val logger = AppLogger.instance

    // Errors are logged with the uid and sent to cacheFlow as code 9031; results replace
    // cacheFlow's value.
    zalriTor.manageLike(uid, ContentType.Breathe.type)
        .catch { logger.log("Breathe::Like", "uid=$uid, type=${ContentType.Breathe.type}", it); cacheFlow.msgError(9031) }
        .collect { cacheFlow.value = it }
}
