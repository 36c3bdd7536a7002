/*
 * Turns the emergency notice result into one of these outcomes: back to sign-in, an error dialog,
 * a blocking notice, or the daily work id request. Only a reply with no notice data moves on to
 * requestDailyWorkId. That request runs in its own coroutine, so emit returns without waiting for
 * it.
 */
package app.di.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.TwoButtonDialogFragment as ButtonDialog
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.FenleNixApplication
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.ui.compose.SignInActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class EmergencyResultCollector(
    private val application: FenleNixApplication,
    private val activity: Activity,
) : FlowCollector<ApiResult<NoticeDetail>> {
    override suspend fun emit(result: ApiResult<NoticeDetail>) {
        when (result) {
            is ApiResult.Failure -> {
                when (result.errCode) {
                    // These codes send a signed-in user back to the sign-in screen
                    40002, 40004 -> {
                        // With no signed-in user, these codes do nothing and the current activity
                        // stays open.
                        if (application.userInfo.data.value != null) {
                            // NEW_TASK is required because the intent is started from the
                            // application context. CLEAR_TASK drops the existing task, so back
                            // does not return to this screen.
                            application.startActivity(Intent(application, SignInActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                            activity.finish()
                        }
                    }

                    else -> {
                        // A missing error code falls back to 9082, the same dialog checkEmergency
                        // shows when the flow throws. Its right button starts the session task.
                        AppUtils.showMessageDialog(
                            application,
                            result.errCode ?: 9082,
                            (activity as AppCompatActivity).supportFragmentManager,
                            object : ButtonDialog.ButtonClickListener {
                                override fun onRightClick() {
                                    FenleNixApplication.launchSessionTask(activity, application)
                                }
                                override fun onLeftClick() {}
                            },
                        )
                    }
                }
            }

            else -> {
                (result.data?.run {
                    // Any other severity does nothing. The run block yields Unit whenever data is
                    // non-null, so the fallback below runs only when data is null.
                    if (severity == 0) {
                        ButtonDialog.newInstance(content, application.getString(R.string.check_msg))
                            .apply {
                                listener = object : ButtonDialog.ButtonClickListener {
                                    override fun onRightClick() {
                                        // Qualified so that it finishes the collector's activity
                                        // rather than an activity member of the receiver opened by
                                        // apply. Pressing the check button closes this screen.
                                        this@EmergencyResultCollector.activity.finish()
                                    }
                                    override fun onLeftClick() {}
                                }
                            }
                            .show((activity as AppCompatActivity).supportFragmentManager, null)
                    }
                }) ?: run {
                    // A new scope on the main dispatcher is used, so the daily work id request
                    // runs separately from this collection.
                    CoroutineScope(Dispatchers.Main).launch {
                        requestDailyWorkId(activity, application)
                    }
                }
            }
        }
    }
}
