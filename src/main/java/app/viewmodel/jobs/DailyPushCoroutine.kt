package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.DailyPush
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import app.util.AppLogger

internal suspend fun SettingsViewModel.dailyPushCoroutine() {
    val logger = AppLogger.instance

    zalriTor.dailyPushFlow().collect {
        if (it is ApiResult.Failure) {
            logger.log("Alarm::GetDailyPush", "")
        } else {
            // Non-failure results must carry DailyPush data, or this throws. Failures still reach
            // userState.
            dailyPush = it!!.data!! as DailyPush
        }

        userState.value = it!!
    }
}
