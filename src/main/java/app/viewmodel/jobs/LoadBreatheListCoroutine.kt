/*
 * Collects the breathe list from zalriTor into audioFlow; if the flow throws, the error is logged
 * and code 110030 is posted to audioFlow.
 */
package app.viewmodel.jobs

import app.util.MessageUtils
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch
import app.util.AppLogger

internal suspend fun BreatheViewModel.loadBreatheListCoroutine() {
    val logger = AppLogger.instance

    zalriTor.loadBreatheList()
        .catch { logger.log("Breathe::loadList", "", it); MessageUtils.postError(110030, flow = audioFlow) }
        .collect { audioFlow.value = it as ApiResult<*> }
}
