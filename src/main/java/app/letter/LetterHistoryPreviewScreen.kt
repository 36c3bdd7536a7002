/*
 * Shows one history letter as a preview: an image, the title, the recorded time, a panel whose
 * status text is built from the receiving timestamp, and a row of buttons. Control branches on
 * letter.isReceived. A received letter gets one button that routes the model to
 * LetterPhase.Detail. A letter not yet received gets a fast-receive button, which raises
 * model.showReadLetterAlert, and a set-date button, which opens a local date dialog. A date picked
 * in that dialog sets a loading state, then calls applyTimestamp on the model's scope. A
 * LaunchedEffect keyed on the letter shows a toast whenever model.lastCode is non-null.
 */
package app.letter

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.DatePickerDialogs
import app.textfield.Button
import app.textfield.OutlinedTextButton
import fenlenix.theme.AppColors.LetterBackground
import fenlenix.theme.AppColors.TextPrimary
import fenlenix.theme.AppColors.TextSecondary
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.launch
import navigation.LetterPhase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun LetterHistoryPreviewScreen(
    model: LetterViewModel = viewModel(),
    letter: HistoryData.Letter,
) {
    val context = LocalContext.current
    // remember keeps this flag across recompositions, but it is lost when the screen leaves
    // composition. It starts false, so the dialog is hidden.
    val isDateChangeTimestampDialogOpen = remember {
        mutableStateOf(
            false
        )
    }
    // This runs again whenever a different letter is passed in, but not on plain recomposition.
    // The toast appears only once the letter's date was changed here (lastCode is set).
    LaunchedEffect(letter) {
        if (model.lastCode != null) {
            // Calendar uses the device's default time zone, so the shown day can differ from the
            // day in UTC for the same timestamp.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = letter.receivingTimestamp
            // Calendar.MONTH is zero-based, hence the +1. For example, a timestamp on 5 March
            // gives MONTH 2, so 3 is shown. The string resource must take year, month and day as
            // three arguments in that order.
            val message = String.format(
                Locale.getDefault(), context.getString(R.string.fail_change_date),
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DATE]
            )
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_letter),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The !! throws a NullPointerException if the letter has no title.
            Text(
                text = letter.title!!,
                style = AppTypography.homeTab.copy(color = TextPrimary),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Both the pattern and the locale switch on the device language. Korean puts the AM/PM
            // marker before the time, other languages after it. hh is a 12-hour clock (01–12), so
            // the marker is needed to tell morning from evening. A new formatter is built on every
            // recomposition.
            Text(
                text = SimpleDateFormat(
                    if (Locale
                            .getDefault().language == Locale.KOREAN.language
                    ) "yyyy-MM-dd aa hh:mm" else "yyyy-MM-dd hh:mm aa",
                    if (Locale.getDefault().language == Locale
                            .KOREAN.language
                    ) Locale.KOREA else Locale.US
                ).format(letter.recordedAt),
                style = AppTypography.letterRecordData.copy(color = TextSecondary),
            )
            Spacer(modifier = Modifier.height(36.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LetterBackground, RoundedCornerShape(10))
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Computed again on every recomposition of this column from receivingTimestamp,
                // with the same +1 month shift as the toast.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = letter.receivingTimestamp
                Text(
                    text = String.format(
                        Locale.getDefault(),
                        stringResource(id = if (letter.isReceived) R.string.status_received_message else R.string.status_receiving_message),
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DATE]
                    ),
                    style = AppTypography.signal.copy(color = TextPrimary),
                )
                // The content preview only appears while the letter is still on its way. It is cut
                // to a single ellipsized line.
                if (!letter.isReceived) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        letter.content,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.letterContent.copy(color = TextPrimary),
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = if (letter.isReceived) stringResource(id = R.string.preview_label_button) else stringResource(
                        id = R.string.takeandreceive_button
                    ),
                    style = AppTypography.history.copy(color = TextPrimary),
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // With two buttons, each has weight 1f and they split the row around an 8dp gap. When
            // the letter is received, the set-date button alone takes the full width.
            if (!letter.isReceived) {
                FastReceive(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(R.string.fast_receive_button),
                ) {
                    model.showReadLetterAlert.value = true
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            SetDateButton(
                modifier = Modifier
                    .weight(1f),
                text =
                    stringResource(
                        if (letter.isReceived) R.string.read_letter_button else R.string.set_date_button,
                    ),
            ) {
                // One button serves two roles. Its label and its action both follow isReceived, so
                // the two must stay in sync.
                if (letter.isReceived) {
                    model.setRoute(LetterPhase.Detail)
                } else {
                    isDateChangeTimestampDialogOpen.value = true
                }
            }
        }
    }
    // The dialog is composed only while the flag is true. onClose clears the flag, which removes
    // the dialog.
    if (isDateChangeTimestampDialogOpen.value) {
        val onComplete: (timestamp: Long?) -> Unit = {
            if (it != null) {
                // Set before the coroutine starts, so the loading state is shown before
                // applyTimestamp suspends.
                model.setLoadingState(LoadingState.Show)
                // Launched in viewModelScope rather than a composition scope, so the work is not
                // cancelled if this screen leaves composition.
                model.viewModelScope.launch {
                    model.applyTimestamp(
                        timestamp = it,
                    )
                }
            }
        }
        DateChangeTimestampDialog(
            timestamp = letter.receivingTimestamp,
            onComplete = onComplete,
            onClose = {
                isDateChangeTimestampDialogOpen.value = false
            },
        )
    }
}

/**
 * Both button helpers are thin wrappers. They fix which button style each action uses and pass
 * modifier, text and onClick through unchanged.
 */
@Composable
fun FastReceive(modifier: Modifier, text: String, onClick: () -> Unit) = OutlinedTextButton(modifier = modifier, text = text, onClick = onClick)

@Composable
fun SetDateButton(modifier: Modifier, text: String, onClick: () -> Unit) = Button(modifier = modifier, text = text, onClick = onClick)

/** A new delivery day for a letter on its way, from the same picker as the letter's own date. */
@Composable
fun DateChangeTimestampDialog(timestamp: Long, onComplete: (Long?) -> Unit, onClose: () -> Unit) =
    DatePickerDialogs(initialDate = timestamp, onDateSelected = onComplete, onDismiss = onClose)
