/*
 * Runs the version check and passes each result to VersionResultCollector, which either forces an
 * update or starts the session task.
 */
package app.di.viewmodel

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.TwoButtonDialogFragment as ButtonDialog
import app.util.AppLogger
import app.util.AppUtils
import io.mimera.fenlenix.FenleNixApplication
import kotlinx.coroutines.flow.catch

suspend fun checkVersion(activity: Activity, application: FenleNixApplication) {
    // The catch operator only sees exceptions thrown upstream by the version flow. It logs them
    // and shows dialog 110001, whose right button runs foreground reauth, and the flow then ends
    // without reaching the collector.
    application.dataRepository.checkVersion()
        .catch { error ->
            AppLogger.log("Application::Version", "", error)
            AppUtils.showMessageDialog(application, 110001,
                (activity as AppCompatActivity).supportFragmentManager,
                object : ButtonDialog.ButtonClickListener {
                    override fun onRightClick() {
                        FenleNixApplication.launchForegroundReauth(activity, application)
                    }
                    override fun onLeftClick() {}
                })
        }
        .collect(VersionResultCollector(activity, application))
}
