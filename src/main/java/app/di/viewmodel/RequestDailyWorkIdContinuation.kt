/*
 * Asks for the current daily work id and passes each reply to DailyWorkIdResultCollector. If the
 * request flow throws, the error is logged with the resumed activity's class name and the app
 * restarts for a new day, the same as a failed reply in the collector.
 */
package app.di.viewmodel

import android.app.Activity
import app.util.AppLogger
import io.mimera.fenlenix.FenleNixApplication
import kotlinx.coroutines.flow.catch

suspend fun requestDailyWorkId(activity: Activity, application: FenleNixApplication
) {
    application.dataRepository.getDailyWorkId()
        .catch { error ->
            AppLogger.log(
                "Application::RequestDailyWorkId",
                "Resume=${activity::class.java.simpleName}",
                error
            )
            FenleNixApplication.restartForNewDay(application)
        }
        .collect(DailyWorkIdResultCollector(activity, application))
}
