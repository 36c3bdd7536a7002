/*
 * Composes a mood entry flow of three steps (Weather, Tags, Diary), shown as a pager whose page
 * follows only the view model's route. The route, selections, diary text, recorder values and
 * results come from the view model's state flows and are read as Compose state. The top bar
 * handles closing or going back and skipping, and the bottom button advances or submits the
 * current step through the view model. A non-idle pendingState result moves the flow to Tags. The
 * leave, skip and retry dialogs are held in local state, while the settings dialog and the error
 * toast are driven by view-model values that this screen clears after use.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import android.widget.Toast
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.Analytics as AnalyticsLogger
import app.dialog.PropertiesDialog as ConfirmDialog
import app.subscription.ZalmeNoComposables
import app.textfield.Button as BottomButton
import app.textfield.drawActionBar as MindTopBar
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.route.ZalmeNoRoute
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import model.DialogState
import org.json.JSONObject
import topbar.TopBarIcon
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.SubTextColor
import java.io.File
import io.mimera.fenlenix.R

@Composable
/**
 * 메인 홈 화면 - 상태에 따라 라우팅
 */
fun MindHomeScreen(
    onNav: () -> Unit,
    onSettings: () -> Unit,
    model: ZalmeNoViewModel = viewModel(),
) {
    // The context is used for the toast, for the leave-dialog strings, and is passed to the
    // top-bar skip handler.
    val context = LocalContext.current
    val route = model.screenState.collectAsState()
    val selectedWeather = model.weather.collectAsState()
    val selectedTags = model.selectedEmotions.collectAsState()
    val diaryText = model.memoText.collectAsState()
    val recorderState = model.recorderState.collectAsState()
    val recordTime = model.recordingDuration.collectAsState()
    val emotionTagsResult = model.pendingState.collectAsState()
    // The page count equals the number of route entries, so every route ordinal has a page to
    // scroll to.
    val pagerState = rememberPagerState { ZalmeNoRoute.entries.size }
    // Each dialog holder shows its dialog while it is non-null, and setting it back to null hides
    // the dialog.
    val leaveDialog = remember { mutableStateOf<DialogState?>(null) }
    val skipDialog = remember { mutableStateOf<DialogState?>(null) }
    val retryDialog = remember { mutableStateOf<DialogState?>(null) }
    val settingsDialog = model.selectedSlot.collectAsState()
    val message = model.errorMessage.collectAsState()

    // 현재 경로에 맞춰 페이지 이동
    LaunchedEffect(route.value) {
        // The pager ignores swipes (userScrollEnabled = false), so route is the only thing that
        // changes the page. The page index comes from route.ord, while pages are built from
        // ZalmeNoRoute.entries[page], so the two must match.
        pagerState.animateScrollToPage(route.value.ord)
    }

    // 감정 태그 응답이 오면 태그 화면으로 이동 후 상태 초기화
    LaunchedEffect(emotionTagsResult.value) {
        // Idle is the resting value, and any other result, success or failure alike, sends the
        // user to Tags. Resetting to Idle re-keys this effect, but the check then fails, so the
        // navigation does not repeat.
        if (emotionTagsResult.value !is ApiResult.Idle) {
            model.setScreen(ZalmeNoRoute.Tags)
            model.pendingState.value = ApiResult.Idle(null, null, null)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        MindTopBar(
            content = {
                // 날씨 화면이 아닐 때만 건너뛰기 표시
                if (route.value != ZalmeNoRoute.Weather) {
                    // The box is 48dp high to give a touch target, and indication = null removes
                    // the click ripple. The handler is built from the same holders used below,
                    // including skipDialog, whose non-null value shows the skip confirmation.
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = ZalmeNoTopBarAction(
                                    context,
                                    skipDialog,
                                    route,
                                    selectedTags,
                                    recorderState,
                                    diaryText,
                                    recordTime,
                                    model,
                                ),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.button_skip),
                            textAlign = TextAlign.Center,
                            style = AppTypography.label.copy(color = SubTextColor),
                        )
                    }
                }
            },
            icon = if (route.value == ZalmeNoRoute.Weather) TopBarIcon.Close else TopBarIcon.Back,
            onClick = {
                if (route.value == ZalmeNoRoute.Weather) {
                    // The selection is compared with the weather already stored in the repository.
                    // With no stored data, data?.weather is null, so an unselected weather exits
                    // at once while any selection asks for confirmation.
                    val data = model.weatherRepository.data.value
                    // 선택한 날씨가 저장된 값과 다르면 나가기 확인
                    if (selectedWeather.value != data?.weather) {
                        leaveDialog.value = DialogState(
                            message = context.getString(R.string.mood_leave_message),
                            primaryButtonText = context.getString(R.string.mood_leave_confirm),
                            secondaryButtonText = context.getString(R.string.mood_leave_dismiss),
                        )
                    } else {
                        onNav()
                    }
                } else {
                    // On later steps the back icon also calls onNav, which moves the flow back a step.
                    onNav()
                }
            },
        )

        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // 콘텐츠
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                userScrollEnabled = false,
                pageContent = ZalmeNoComposables.pagerContent,
            )

            // Diary is the last step, so its button reads "done" instead of "next".
            val buttonText = if (route.value == ZalmeNoRoute.Diary) {
                stringResource(R.string.button_done)
            } else {
                stringResource(R.string.button_next)
            }
            // The when covers all three routes with no else branch. Diary needs a recorder state
            // other than Stop plus either some text or a positive duration. For example, empty
            // text with a duration of 3000 is enabled, but text "a" while the recorder is in Stop
            // is disabled.
            val isNextEnabled = when (route.value) {
                ZalmeNoRoute.Weather -> selectedWeather.value != null
                ZalmeNoRoute.Tags -> selectedTags.value.isNotEmpty()
                ZalmeNoRoute.Diary -> recorderState.value != RecorderState.Stop &&
                    (diaryText.value.length > 0 || recordTime.value > 0)
            }
            BottomButton(
                Modifier
                    .padding(vertical = 20.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                buttonText,
                enabled = isNextEnabled,
                onClick = {
                    when (route.value) {
                        // On the Weather step the button sets no route here and hands submission
                        // to the view model.
                        ZalmeNoRoute.Weather -> model.submitWeather()
                        ZalmeNoRoute.Tags -> model.setScreen(ZalmeNoRoute.Diary)
                        ZalmeNoRoute.Diary -> {
                            val properties = JSONObject()
                            properties.put("DiaryTextCount", diaryText.value.length)
                            // The duration is divided by 1000 as an integer, so the value is
                            // truncated: 2500 is reported as 2.
                            properties.put("DiaryRecordTime", recordTime.value / 1000)
                            AnalyticsLogger.logEvent("DiaryCompleteClick", properties = properties)
                            // The completion event is logged before setEmotion() submits the
                            // diary.
                            model.setEmotion()
                        }
                    }
                },
            )
        }
    }

    message.value?.let {
        // Showing the toast clears the message, so it is not shown again on the next
        // recomposition.
        LaunchedEffect(it) {
            // The effect is keyed on the message text. Because the message is cleared to null in
            // between, the same text set again later is shown again.
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.errorMessage.value = null
        }
    }

    leaveDialog.value?.let {
        // The first callback only closes the dialog. The second leaves through onNav and then
        // clears the holder.
        ConfirmDialog(
            it,
            { leaveDialog.value = null },
            {
                onNav()
                leaveDialog.value = null
            },
        )
    }

    skipDialog.value?.let {
        // The dialog's confirm button keeps the user on the step; its second button skips.
        ConfirmDialog(
            it,
            onConfirm = { skipDialog.value = null },
            onDismiss = {
                when (route.value) {
                    ZalmeNoRoute.Tags -> {
                        AnalyticsLogger.logEvent("EmotionSkipClick", properties = null)
                        // Skipping Tags throws away any emotions already picked before moving to
                        // Diary.
                        model.selectedEmotions.value = ArrayList()
                        model.setScreen(ZalmeNoRoute.Diary)
                    }
                    ZalmeNoRoute.Diary -> {
                        AnalyticsLogger.logEvent("DiarySkipClick", properties = null)
                        // Text and time are cleared and the recording file is deleted before
                        // setEmotion(), so the skipped diary is submitted empty. If the file is
                        // already gone, delete() just returns false.
                        model.memoText.value = ""
                        model.recordingDuration.value = 0
                        // The file at the recorder store's temporary audio path is the recording
                        // that is thrown away here.
                        File(model.recordingStore.tempAudioPath()).delete()
                        model.setEmotion()
                    }
                    else -> {}
                }
                // The dialog closes after skipping, whatever the route.
                skipDialog.value = null
            },
        )
    }

    retryDialog.value?.let {
        ConfirmDialog(
            it,
            {
                // The first callback sets the recorder to Again and closes the dialog, while the
                // second callback only closes it.
                model.setRecorderState(RecorderState.Again)
                retryDialog.value = null
            },
            { retryDialog.value = null },
        )
    }

    // The settings dialog's state lives in model.selectedSlot rather than in local state. Both
    // callbacks set it back to null to hide the dialog, and only the first also opens settings.
    settingsDialog.value?.let {
        ConfirmDialog(
            it,
            {
                onSettings()
                model.selectedSlot.value = null
            },
            { model.selectedSlot.value = null },
        )
    }
}
