/*
 * Fetches the emergency notice and passes each result to EmergencyResultCollector, which decides
 * between sign-in, a notice, an error dialog or the daily work id request. If the notice flow
 * throws instead, message dialog 9082 is shown, and its right button starts the session task.
 */
package app.di.viewmodel

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.TwoButtonDialogFragment as ButtonDialog
import app.util.AppUtils
import io.mimera.fenlenix.FenleNixApplication
import kotlinx.coroutines.flow.catch

suspend fun checkEmergency(activity: Activity, application: FenleNixApplication) {
    application.dataRepository.getEmergencyNotice()
        .catch { _ ->
            AppUtils.showMessageDialog(application, 9082, (activity as AppCompatActivity).supportFragmentManager,
                object : ButtonDialog.ButtonClickListener {
                    override fun onRightClick() {
                        FenleNixApplication.launchSessionTask(activity, application)
                    }
                    override fun onLeftClick() {}
                })
        }
        .collect(EmergencyResultCollector(application, activity))
}
