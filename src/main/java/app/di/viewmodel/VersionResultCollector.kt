/*
 * Acts on the version check reply. A failure shows error dialog 110001 with a foreground reauth
 * option. A negative compareVersion against the required version shows ForceUpdateDialog. Any
 * other reply carrying version data starts the session task. On the force update path, the session
 * task is not launched from here.
 */
package app.di.viewmodel

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.TwoButtonDialogFragment as ButtonDialog
import app.dialog.ForceUpdateDialog
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import app.util.AppUtils
import app.util.VersionUtils
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData
import io.mimera.fenlenix.FenleNixApplication
import kotlinx.coroutines.flow.FlowCollector

class VersionResultCollector(
    private val activity: Activity,
    private val application: FenleNixApplication,
) : FlowCollector<ApiResult<ExApiResponse<ExVersionData>>> {
    override suspend fun emit(result: ApiResult<ExApiResponse<ExVersionData>>) {
        when (result) {
            is ApiResult.Failure -> {
                // The logged code falls back to 110001 when errCode is null, but the dialog below
                // always uses 110001 whatever errCode holds.
                AppLogger.log("Application::Version", "code=${result.errCode ?: 110001}")
                // The cast throws ClassCastException if the caller passes an Activity that is not
                // an AppCompatActivity, and the same cast appears on every dialog path.
                AppUtils.showMessageDialog(application, 110001,
                    (activity as AppCompatActivity).supportFragmentManager,
                    object : ButtonDialog.ButtonClickListener {
                        override fun onRightClick() {
                            FenleNixApplication.launchForegroundReauth(activity, application)
                        }
                        override fun onLeftClick() {}
                    })
            }
            else -> {
                // Every non-Failure result lands here, Idle included. A null at either data level
                // does nothing.
                result.data?.data?.run {
                    // A negative comparison shows the force update dialog and stops there. Zero or
                    // positive goes on to the session task.
                    if (VersionUtils.compareVersion(required) < 0) {
                        ForceUpdateDialog()
                            .show((activity as AppCompatActivity).supportFragmentManager, null)
                    } else {
                        FenleNixApplication.launchSessionTask(activity, application)
                    }
                }
            }
        }
    }
}
