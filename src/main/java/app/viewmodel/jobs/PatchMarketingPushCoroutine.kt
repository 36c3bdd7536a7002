package app.viewmodel.jobs

import androidx.lifecycle.viewModelScope
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Updates the marketing-push consent. On success it launches a follow-up job
 * that loads and publishes the new value; on failure it publishes the failure code.
 */
internal suspend fun SettingsViewModel.patchMarketingPushJob(push: Boolean) {
    zalriTor.updateMarketing(push).collect { result ->
        if (result is ApiResult.Failure) {
            AppLogger.log("Alarm::GetMarketingPush", "")
            // A Failure with a null code throws here instead of being published.
            servicePushState.value = ApiResult.Failure(result.code!!)
        } else {
            // This runs in viewModelScope, so the follow-up is not awaited and survives
            // cancellation of this job.
            viewModelScope.launch {
                GetMarketingPushContinuation.run(this@patchMarketingPushJob)
            }
        }
    }
}
