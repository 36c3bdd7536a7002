/*
 * Runs at most one startup step per call, chosen by the first unset flag in the stored app
 * preference; if no preference loads, nothing happens. The permission dialog's callback saves a
 * copy of the preference with that flag set and goes straight on to notification setup, so a later
 * call skips the permission step.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.State
import app.dialog3.SingleButtonDialog
import io.mimera.fenlenix.data.AppNotification
import io.mimera.fenlenix.data.AppPreference

class StartupNoticeFlow(
    private val activity: MainActivity,
    private val noticeState: State<AppNotification?>
) {
    // Permission notice comes first, then push setup, then the letter event.
    fun start() {
        val pref = activity.mainViewModel.loadAppPreference() ?: return
        when {
            !pref.permissionNotice -> {
                SingleButtonDialog().apply {
                    listener = PermissionNoticeCallback(this@StartupNoticeFlow.activity, pref)
                }.show(activity.supportFragmentManager, null)
            }
            !pref.pushNotice -> activity.setupNotifications()
            !pref.letterEvent -> {
                // Only reached once the permission and push flags are both set; a missing
                // notification is treated as not showing the letter event.
                activity.mainViewModel.updateShowLetterEvent(
                    noticeState.value?.shouldDisplayLetterEvent ?: false
                )
            }
        }
    }

    private class PermissionNoticeCallback(
        private val activity: MainActivity,
        private val preference: AppPreference
    ) : SingleButtonDialog.ClickListener {
        override fun onButtonClick() {
            activity.mainViewModel.appPreferenceSource.update(
                preference.copy(permissionNotice = true))
            activity.setupNotifications()
        }
    }
}
