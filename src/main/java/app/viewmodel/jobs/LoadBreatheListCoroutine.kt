package app.viewmodel.jobs

import flows.msgError
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import kotlinx.coroutines.flow.catch
import report.AppLogger

internal suspend fun BreatheViewModel.loadBreatheListCoroutine() {
    val logger = AppLogger.instance

    // On failure this logs and posts error 110030 to audioFlow; the flow then ends.
    zalriTor.loadBreatheList()
        .catch { logger.log("Breathe::loadList", "", it); audioFlow.msgError(110030) }
        .collect { audioFlow.value = it }
}
