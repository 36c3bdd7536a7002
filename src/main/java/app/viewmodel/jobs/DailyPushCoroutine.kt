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
            // A reminder that is off comes without a time and counts as none. Failures still reach
            // userState.
            dailyPush = (it!!.data as DailyPush?)?.takeIf { push -> push.time != null }
            licenseState.value = dailyPush?.time?.let { t -> "%02d:%02d".format(t.hour, t.minute) }
        }

        userState.value = it!!
    }
}
