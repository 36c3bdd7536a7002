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
import levelinfo.LevelInfoDialog
import model.DialogState

@Composable
fun insertMainScreen(activity: MainActivity) {
    val mainViewModel = activity.mainViewModel
    val versionUpdateRequired by mainViewModel.versionUpdateRequired.collectAsState()
    val noticeState by mainViewModel.noticeState.collectAsState()
    val errorState by mainViewModel.errorState.collectAsState()
    val bgmUrl by mainViewModel.bgmUrl.collectAsState()
    val bgmState by mainViewModel.bgmState.collectAsState()
    val showLevelInfo by mainViewModel.showLevelInfo.collectAsState()
    // Survives recomposition but not leaving composition. A non-null value shows the notice
    // dialog.
    val noticeDialog = remember { mutableStateOf<NoticeDetail?>(null) }

    // Keyed on Unit, so it runs once. errorState is captured at first composition, and later
    // errors do not rerun it.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        StartupNoticeFlow(activity = activity, errorState = errorState)
    }
    // Each keyed effect below restarts when its key changes and cancels the previous run.
    androidx.compose.runtime.LaunchedEffect(versionUpdateRequired) {
        BillingPromptFlow(
            activity = activity, versionUpdateRequired = versionUpdateRequired
        )
    }
    androidx.compose.runtime.LaunchedEffect(noticeState) {
        NoticeDisplayFlow(noticeState = noticeState, activity = activity, noticeDialog = noticeDialog)
    }
    // Keyed only on bgmUrl. bgmState is the value at launch, and a state change alone does not
    // restart this.
    androidx.compose.runtime.LaunchedEffect(bgmUrl) {
        BgmStartFlow(activity = activity, bgmUrl = bgmUrl, bgmState = bgmState)
    }
    // Keyed only on bgmState. It reads bgmUrl as of launch, and a URL change is handled by the
    // effect above.
    androidx.compose.runtime.LaunchedEffect(bgmState) {
        BgmToggleFlow(activity = activity, bgmState = bgmState, bgmUrl = bgmUrl)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        MainScreen(
            homeLevelInfoAction = HomeLevelInfoAction(activity),
            contentClickHandler = activity.contentClickHandler,
            moodCheckHandler = activity.moodCheckHandler,
            emotionRecordHandler = activity.emotionRecordHandler,
            historyClickHandler = activity.historyClickHandler,
            mailboxClickHandler = activity.mailboxClickHandler,
            subscriptionHandler = activity.subscriptionHandler,
            gardenClickHandler = activity.gardenClickHandler,
            hideKeyboardAction = HideKeyboardAction(activity)
        )

        // 성장 안내 다이얼로그
        if (showLevelInfo) {
            LevelInfoDialog(onDismiss = ShowLevelInfoDismissAction(activity))
        }
    }

    // 공지사항 다이얼로그
    noticeDialog.value?.let {
        PropertiesDialog(
            state = DialogState(
                title = it.title,
                message = it.content,
                confirmText = activity.getString(R.string.confirm)
            ), dismiss = NoticeDismissAction(activity, noticeDialog)
        )
    }
}
