package io.mimera.fenlenix.ui.compose

// 성장 안내 다이얼로그 닫기 Action
internal class ShowLevelInfoDismissAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // insertMainScreen shows LevelInfoDialog only while this flag is true, so clearing it
        // closes the dialog.
        activity.mainViewModel.showLevelInfo.value = false
    }
}
