/*
 * Renders a diary screen with a memo field capped at 1000 characters, a round record button, a
 * timer line, a hint bubble and a confirmation dialog. Memo text, recorder state and recording
 * duration are collected from the view model, so each emission recomposes the screen. Clicks on
 * the button call setRecorderState: First goes to Stop, Stop goes to Again, and Again goes back to
 * Stop only after the dialog is confirmed. The Stop state disables the memo field, shows the wave
 * animations and hides the hint. Whether the dialog is open is held in local remembered state, not
 * in the view model.
 */
package zalmeno

import analytics.Analytics
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import app.dialog.PropertiesDialog as ConfirmDialog
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import java.util.Locale
import app.util.AppLogger
import model.DialogState
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@Composable
fun DiaryRecordScreen(model: ZalmeNoViewModel = viewModel()) {
    // Every value shown below comes from these three collected flows, so the layout has no
    // recorder state of its own.
    val memo by model.memoText.collectAsState()
    val recorderState by model.recorderState.collectAsState()
    val recordingDuration by model.recordingDuration.collectAsState()
    // Both sides load the same raw animation, and the right-hand copy is rotated 180 degrees
    // further down so the two waves mirror each other around the button.
    val leftWaveComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.two_wave))
    val rightWaveComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.two_wave))
    // The "**" key path matches every layer, so the whole animation is tinted with the accent
    // color through a SRC_ATOP color filter.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(property = LottieProperty.COLOR_FILTER, value = PorterDuffColorFilter(AppColors.accent.toArgb(), PorterDuff.Mode.SRC_ATOP), keyPath = *arrayOf("**"))
    )
    // This value lives only in remember, so it survives recomposition but is reset if the
    // composable leaves composition.
    var showDialog by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.diary_title),
            style = TypographyDefaults.typography.headlineLarge.copy(color = AppColors.titleText),
        )

        // The text field and the button area both carry weight 1f inside this column, so they
        // split the remaining height evenly below the title.
        Column(
            modifier = Modifier.padding(top = 30.dp).weight(weight = 1f),
        ) {
            // The background color and the enabled flag are both keyed on the Stop state, so the
            // memo field greys out and stops accepting input in that state.
            BasicTextField(
                value = memo,
                onValueChange = { newText ->
                    // The memo is limited to 1000 characters
                    if (newText.length <= 1000) {
                        // An edit that would exceed the limit is dropped whole, not truncated. For
                        // example, 20 pasted characters on top of a 990-character memo give 1010,
                        // and the memo stays at 990. The new text is written straight into the
                        // view model's memoText.
                        model.memoText.value = newText
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f)
                    .background(
                        color = if (recorderState == RecorderState.Stop) AppColors.inputDisabledBackground else AppColors.inputBackground,
                        shape = RoundedCornerShape(5)
                    ),
                enabled = (recorderState != RecorderState.Stop),
                keyboardOptions = KeyboardOptions.Default.copy(autoCorrectEnabled = false),
                decorationBox = { innerTextField ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 16.dp)
                            .padding(horizontal = 16.dp)
                    ) {
                        // The placeholder and the inner field share this Box. The placeholder is
                        // drawn first, so the text input sits over it, and it only appears while
                        // the memo is empty.
                        Box(
                            modifier = Modifier.fillMaxWidth().weight(weight = 1f)
                        ) {
                            if (memo.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.diary_memo_placeholder),
                                    modifier = Modifier.fillMaxSize(),
                                    style = TypographyDefaults.typography.bodySmall.copy(color = AppColors.placeholderText),
                                )
                            }
                            innerTextField()
                        }

                        // The counter reads the collected memo length, so it shows, for example,
                        // "12 / 1000" and can never pass 1000 because longer edits are rejected.
                        Text(
                            text = String.format(Locale.getDefault(), "%d / 1000", memo.length),
                            modifier = Modifier
                                .padding(end = 2.dp)
                                .padding(vertical = 10.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.End,
                            style = TypographyDefaults.typography.caption.copy(color = AppColors.counterText),
                        )
                    }
                },
            )

            Box(
                modifier = Modifier.fillMaxWidth().weight(weight = 1f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The ConstraintLayout lets the hint bubble be anchored to the top edge of the
                    // button column, while the column itself is centered with
                    // CenterConstraintBlock.
                    ConstraintLayout {
                        // The two references are destructured in order: the first is the button
                        // column and the second is the hint text.
                        val (buttonColumn, hintText) = createRefs()
                        Column(
                            modifier = Modifier.constrainAs(buttonColumn, CenterConstraintBlock),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The waves are composed only in the Stop state, one on each side
                                // of the button, and they loop forever while shown.
                                if (recorderState == RecorderState.Stop) {
                                    LottieAnimation(
                                        composition = leftWaveComposition,
                                        iterations = LottieConstants.IterateForever,
                                        dynamicProperties = dynamicProperties
                                    )
                                }
                                // The button has a fixed 56dp circular hit area. Its background
                                // switches to the recording color in the Stop state and uses the
                                // accent color otherwise.
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .size(56.dp)
                                        .clip(CircleShape)
                                        .background(if (recorderState == RecorderState.Stop) AppColors.recordingButton else AppColors.accent)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // The click action depends on the state at the moment
                                            // of the click. The state change itself happens in the
                                            // view model, and the new look appears only after the
                                            // collected flow emits it.
                                            when (recorderState) {
                                                RecorderState.First -> {
                                                    // The analytics event is logged only for the very
                                                    // first start, not when moving from Stop to Again.
                                                    Analytics.logEvent("DiaryRecordClick")
                                                    model.setRecorderState(RecorderState.Stop)
                                                }
                                                // Recording again asks for confirmation first
                                                RecorderState.Again -> showDialog = true
                                                // Moving from Stop to Again needs no confirmation.
                                                // Only leaving Again goes through the dialog.
                                                RecorderState.Stop -> model.setRecorderState(RecorderState.Again)
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // This when expression must cover every RecorderState value,
                                    // so adding a state means adding an icon here as well as
                                    // handling it in the click action.
                                    val iconRes = when (recorderState) {
                                        RecorderState.First -> R.drawable.ic_record_start
                                        RecorderState.Stop -> R.drawable.ic_record_stop
                                        RecorderState.Again -> R.drawable.ic_record_again
                                    }
                                    Image(
                                        painter = painterResource(iconRes),
                                        contentDescription = null
                                    )
                                }
                                if (recorderState == RecorderState.Stop) {
                                    LottieAnimation(
                                        composition = rightWaveComposition,
                                        modifier = Modifier.rotate(180f),
                                        iterations = LottieConstants.IterateForever,
                                        dynamicProperties = dynamicProperties
                                    )
                                }
                            }

                            Row(
                                modifier = Modifier.padding(top = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The mic icon and its 8dp gap appear only in the Again state, in
                                // front of the timer text.
                                if (recorderState == RecorderState.Again) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_diary_record_mic),
                                        contentDescription = null
                                    )
                                    Spacer(Modifier.size(8.dp))
                                }
                                // The arithmetic treats recordingDuration as milliseconds. For
                                // example, 125000 gives minutes = 125000 / 60000 = 2 and seconds =
                                // 125000 % 60000 / 1000 = 5, which is shown as "02:05 / 05:00".
                                // The "05:00" part is fixed text and is not checked against the
                                // duration here.
                                val timerText = if (recorderState == RecorderState.First) {
                                    stringResource(R.string.diary_record_timer_empty)
                                } else {
                                    val seconds = recordingDuration % 60000 / 1000
                                    val minutes = recordingDuration / 60000
                                    // This log line runs on every recomposition outside the First
                                    // state, so it fires each time the duration emits.
                                    AppLogger.debug("Min=$minutes, SEC=$seconds")
                                    String.format(
                                        Locale.getDefault(),
                                        "%s / 05:00",
                                        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                                    )
                                }
                                Text(
                                    text = timerText,
                                    style = TypographyDefaults.typography.caption.copy(color = AppColors.captionText)
                                )
                            }
                        }

                        // The hint is hidden in the Stop state. In the other two states it uses
                        // the first-time or the record-again text, drawn over the bubble
                        // background.
                        if (recorderState != RecorderState.Stop) {
                            Text(
                                text = stringResource(if (recorderState == RecorderState.First) R.string.diary_record_hint_first else R.string.diary_record_hint_again),
                                modifier = Modifier
                                    .constrainAs(hintText) {
                                        // Only the bottom edge is constrained, which places the
                                        // bubble directly above the button column.
                                        bottom.linkTo(buttonColumn.top)
                                    }
                                    .paint(painterResource(R.drawable.bg_diary_record_hint), contentScale = ContentScale.Inside)
                                    .padding(6.dp),
                                style = TypographyDefaults.typography.caption.copy(color = AppColors.captionText)
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the main Column and is composed only while showDialog is true. It is
    // reached only from the Again state.
    if (showDialog) {
        // The dialog's texts are resolved from string resources each time it is composed.
        val dialogState = DialogState(
            title = stringResource(R.string.diary_stop_title),
            message = stringResource(R.string.diary_stop_content),
            primaryButtonText = stringResource(R.string.diary_stop_confirm),
            secondaryButtonText = stringResource(R.string.diary_stop_dismiss),
        )
        // Confirming logs the event, closes the dialog and moves the state to Stop. Dismissing
        // only closes the dialog, so the state stays at Again.
        ConfirmDialog(
            dialogState,
            onConfirm = {
                Analytics.logEvent("DiaryRecordAgainClick")
                showDialog = false
                model.setRecorderState(RecorderState.Stop)
            },
            onDismiss = {
                showDialog = false
            }
        )
    }
}
