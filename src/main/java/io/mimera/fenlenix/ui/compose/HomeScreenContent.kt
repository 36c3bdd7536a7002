/*
 * Builds the home screen from MainActivity's view model. Each piece of view-model state is
 * collected as Compose state and handed to a startup flow launched in a LaunchedEffect, so a flow
 * restarts whenever its key changes. The level guide dialog follows showLevelInfo, and the notice
 * dialog follows the local noticeDialog state, which NoticeDisplayFlow fills and
 * NoticeDismissAction clears.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.dialog.PropertiesDialog
import app.ui.main.MainScreen
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.NoticeDetail
import app.ui.home.Show
import model.DialogState

@Composable
fun insertMainScreen(activity: MainActivity) {
    val mainViewModel = activity.mainViewModel
    val versionUpdateRequired = mainViewModel.versionUpdateRequired.collectAsState()
    val noticeState = mainViewModel.noticeState.collectAsState()
    val notificationState = mainViewModel.notificationState.collectAsState()
    val bgmUrl = mainViewModel.bgmUrl.collectAsState()
    val bgmState = mainViewModel.bgmState.collectAsState()
    val showLevelInfo by mainViewModel.showLevelInfo.collectAsState()
    // Local to this composition; holds the notice being shown, and null means no notice dialog.
    val noticeDialog = remember { mutableStateOf<NoticeDetail?>(null) }

    // Keyed on Unit, so it runs once. The notification state is read at first composition, and
    // later changes do not rerun it.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        StartupNoticeFlow(activity = activity, noticeState = notificationState).start()
    }
    // When the version flag changes, the running flow is cancelled and a new one starts with the
    // new value.
    androidx.compose.runtime.LaunchedEffect(versionUpdateRequired.value) {
        BillingPromptFlow(
            activity = activity, showDialog = versionUpdateRequired
        ).start()
    }
    // Restarts on every notice change, handing noticeDialog to the flow as the place where a
    // notice to show is written.
    androidx.compose.runtime.LaunchedEffect(noticeState.value) {
        NoticeDisplayFlow(noticeState = noticeState, activity = activity, noticeSink = noticeDialog).start()
    }
    // Keyed only on bgmUrl. bgmState is read at launch, and a state change alone does not
    // restart this.
    androidx.compose.runtime.LaunchedEffect(bgmUrl.value) {
        BgmStartFlow(activity = activity, bgmUrl = bgmUrl, bgmEnabled = bgmState).start()
    }
    // Both this effect and the bgmUrl effect run at first composition. Afterwards, only a change
    // to bgmState restarts this one.
    androidx.compose.runtime.LaunchedEffect(bgmState.value) {
        BgmToggleFlow(activity = activity, enabled = bgmState, bgmUrl = bgmUrl).start()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        MainScreen(
            onLevelGuide = HomeLevelInfoAction(activity),
            onContent = activity.contentClickHandler,
            onWeather = activity.moodCheckHandler,
            onEmotionHistory = activity.emotionRecordHandler,
            onProgramHistory = activity.historyClickHandler,
            onMailBox = activity.mailboxClickHandler,
            onMembership = activity.subscriptionHandler,
            onEvent = activity.gardenClickHandler,
            keyboardHide = HideKeyboardAction(activity)
        )

        // 성장 안내 다이얼로그
        if (showLevelInfo) {
            // Closing the dialog sets showLevelInfo back to false, which removes it from
            // composition.
            Show(onClose = ShowLevelInfoDismissAction(activity))
        }
    }

    // 공지사항 다이얼로그
    noticeDialog.value?.let {
        // onDismiss is null, so the confirm button, which clears the notice in both places, is the
        // only way the dialog is closed.
        PropertiesDialog(
            properties = DialogState(
                title = it.title,
                message = it.content,
                primaryButtonText = activity.getString(R.string.confirm)
            ), onConfirm = NoticeDismissAction(activity, noticeDialog), onDismiss = null
        )
    }
}
