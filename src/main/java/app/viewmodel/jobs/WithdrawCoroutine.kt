package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.MessageUtils
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * Sends the account-withdraw request to backend using the currently selected
 * query index and the matching string value, then publishes the result.
 * On error it publishes failure code 990001.
 */
internal suspend fun SettingsViewModel.withdrawJob() {
    // Indexes 1 to 5 pick a specific field, and any other index falls back to messageState.
    val queryString = when (scheduleIndex) {
        1 -> nicknameState.value
        2 -> emailState.value
        3 -> phoneState.value
        4 -> passwordState.value
        5 -> tokenState.value
        else -> messageState.value
    } as String

    // The same index is sent with its value.
    zalriTor.withdraw(scheduleIndex, queryString)
        .catch { cause ->
            cause.printStackTrace()
            AppLogger.log("Settings::Withdraw", "", cause)
            // Success results and this failure both go to exTokenState.
            MessageUtils.postError(990001, flow = exTokenState)
        }.collect {
            exTokenState.value = it as ApiResult<*>
        }
}
