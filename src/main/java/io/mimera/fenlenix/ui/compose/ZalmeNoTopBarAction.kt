/*
 * Handles the top bar's skip action on the ZalmeNo screen, deciding by the current route. On Tags,
 * a non-empty tag list shows a warning dialog by writing noticeState; otherwise it logs a skip and
 * moves to Diary. On Diary, a stopped recorder is first switched to Again, and then typed text or
 * a positive count shows the warning; with neither, it logs a skip and calls setEmotion. Any other
 * route does nothing.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.EmotionTag
import io.mimera.fenlenix.data.route.ZalmeNoRoute
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import model.DialogState

internal class ZalmeNoTopBarAction(
    private val context: Context,
    private val noticeState: MutableState<DialogState?>,
    private val routeState: State<ZalmeNoRoute>,
    private val tagsState: State<List<EmotionTag>>,
    private val recorderState: State<RecorderState>,
    private val inputState: State<String>,
    private val countState: State<Int>,
    private val viewModel: ZalmeNoViewModel
) : () -> Unit {
    override fun invoke() {
        when (routeState.value) {
            ZalmeNoRoute.Tags -> {
                // Example: one selected tag shows the dialog; an empty list skips straight to
                // Diary.
                if (tagsState.value.isNotEmpty()) {
                    val title = context.getString(R.string.skip_didnt_pick_emotion)
                    val msg = context.getString(R.string.skip_emotion_tag_warn)
                    val ok = context.getString(R.string.cont_pick_emotion)
                    val cancel = context.getString(R.string.no_just_skip)
                    noticeState.value = DialogState(title, msg, ok, cancel)
                } else {
                    Analytics.logEvent("EmotionSkipClick")
                    viewModel.setScreen(ZalmeNoRoute.Diary)
                }
            }

            ZalmeNoRoute.Diary -> {
                // Runs before the check below, so the recorder is switched to Again whether the
                // dialog is shown or the step is skipped.
                if (recorderState.value === RecorderState.Stop) {
                    viewModel.setRecorderState(RecorderState.Again)
                }
                val title = context.getString(R.string.skip_didnt_keep_diary)
                val msg = context.getString(R.string.skip_diary_warn)
                val ok = context.getString(R.string.cont_make_diary)
                val cancel = context.getString(R.string.no_just_skip_diary)
                // Example: input "" and count 0 logs DiarySkipClick and calls setEmotion; input
                // "a" or count 1 shows the dialog instead.
                if (inputState.value.isNotEmpty() || countState.value > 0) {
                    noticeState.value = DialogState(title, msg, ok, cancel)
                } else {
                    Analytics.logEvent("DiarySkipClick")
                    viewModel.setEmotion()
                }
            }

            else -> {}
        }
    }
}
