package io.mimera.fenlenix.ui.compose

import android.Manifest
import app.dialog3.ActionSheetDialogFragment

// 알림 권한 안내 바텀시트 Action
internal class PushPermissionListener(
    private val activity: MainActivity,
    private val sheet: ActionSheetDialogFragment
) : ActionSheetDialogFragment.ActionListener {
    // The permission result updates the letter event in MainActivity's launcher.
    override fun onRightClick() {
        sheet.dismiss()
        activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun onLeftClick() {
        sheet.dismiss()
        activity.mainViewModel.updateShowLetterEvent(activity.mainViewModel.notificationState.value?.shouldDisplayLetterEvent ?: false)
    }
}
