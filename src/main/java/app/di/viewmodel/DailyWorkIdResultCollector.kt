/*
 * Handles the daily work id reply by restarting the app for a new day when the id has changed or
 * the request failed. The new id is checked against the DailyWork held by
 * application.notificationHelper. When it differs, it is written there before the restart.
 */
package app.di.viewmodel

import android.app.Activity
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.FenleNixApplication
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.repository.network.dto.response.ResDailyWorkId
import kotlinx.coroutines.flow.FlowCollector

class DailyWorkIdResultCollector(
    private val activity: Activity,
    private val application: FenleNixApplication,
) : FlowCollector<ApiResult<ResDailyWorkId>> {
    override suspend fun emit(result: ApiResult<ResDailyWorkId>) {
        when (result) {
            is ApiResult.Success -> {
                result.data?.let { data ->
                    application.notificationHelper.data.value?.let {
                        // Example: a stored id of 5 and a server id of 6 stores 6 and restarts.
                        // Equal ids, a null reply body or no stored DailyWork leave everything as
                        // it is.
                        if (it.dailyWorkId != data.dailyWorkId) {
                            application.notificationHelper
                                .update(DailyWork(dailyWorkId = data.dailyWorkId))
                            FenleNixApplication.restartForNewDay(application)
                        }
                    }
                }
            }
            is ApiResult.Failure -> {
                AppLogger.log(
                    "Application::RequestDailyWorkId",
                    "Resume=${activity::class.java.simpleName}, Error=${result}"
                )
                // A failed reply restarts the same way a changed id does, but the stored id is not
                // updated first.
                FenleNixApplication.restartForNewDay(application)
            }
            is ApiResult.Idle -> {}
        }
    }
}
