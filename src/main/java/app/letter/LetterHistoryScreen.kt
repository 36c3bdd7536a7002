/*
 * Shows one letter in the phase given by the view model's routeState. History shows a preview with
 * a close icon. Detail shows the full mail, a date title, a delete button and a gradient
 * background. The background modifier lives in local state and is replaced by
 * BackgroundFillEffect, while ToastEffect reacts to the selected letter. Two boolean flags in the
 * view model gate the read and delete dialogs: taps set them, and either dialog button clears them
 * before anything else runs.
 */
package app.letter

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.PropertiesDialog
import app.mailbox.MailDetailScreen
import app.textfield.drawActionBar
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import model.DialogState
import navigation.LetterPhase
import topbar.TopBarIcon
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
fun LetterHistoryScreen(
    viewModel: LetterViewModel = viewModel(),
    history: HistoryData.Letter,
    onNav: () -> Unit
) {
    val context = LocalContext.current
    val state by viewModel.routeState.collectAsState()
    val letter by viewModel.selectedLetter.collectAsState()
    val isShowDeleteLetterAlert by viewModel.showDeleteLetterAlert.collectAsState()
    val isShowReadLetterAlert by viewModel.showReadLetterAlert.collectAsState()
    // Starts as a plain full-size modifier so the first frame lays out before the effect supplies
    // the real background.
    var backgroundModifier by remember { mutableStateOf(Modifier.fillMaxSize()) }

    // Keyed on the phase, so entering Detail swaps in the letter's gradient and leaving it
    // restores the default color.
    BackgroundFillEffect(history, state, setModifier = { backgroundModifier = it })

    // The cast allows null but throws ClassCastException if selectedLetter holds some other
    // HistoryData type.
    ToastEffect(context, letter as HistoryData.Letter?, state)

    // The title is built only in Detail; every other phase shows an empty title.
    val title = if (state == LetterPhase.Detail) {
        // Calendar.getInstance uses the default time zone and locale, so the shown day follows the
        // device. Calendar.MONTH counts from 0, hence the +1 below: a timestamp in March gives 2
        // and is shown as 3.
        val cal = java.util.Calendar.getInstance().apply { timeInMillis = history.receivingTimestamp }
        String.format(Locale.getDefault(), stringResource(R.string.historyScreenTitle),
            cal.get(java.util.Calendar.YEAR),
            cal.get(java.util.Calendar.MONTH) + 1,
            cal.get(java.util.Calendar.DAY_OF_MONTH))
    } else ""
    val isBackButtonHidden = state == LetterPhase.Detail

    Column(modifier = backgroundModifier) {
        drawActionBar(
            title = title,
            content = {
                if (state == LetterPhase.Detail) {
                    // A 44dp tap target with no ripple. The tap only raises the delete flag, and
                    // the dialog further down appears on the next recomposition.
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = SetFlagTrueAction(viewModel)::invoke
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Tapping opens the delete alert
                        Image(painter = painterResource(R.drawable.ic_letter_delete), contentDescription = stringResource(R.string.letterDeleteAlertText3))
                    }
                }
            },
            icon = if (state == LetterPhase.History) TopBarIcon.Close else TopBarIcon.Back,
            onClick = onNav,
        )

        //Body
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Any phase besides Detail and History leaves the body empty, though the Box still
            // takes the remaining height through weight(1f).
            when (state) {
                LetterPhase.Detail -> {
                    MailDetailScreen(detail = history,
                        onRead = {
                            viewModel.readLetter()
                        })
                }
                LetterPhase.History -> {
                    LetterHistoryPreviewScreen(letter = history)
                }
                else -> { }
            }
        }
    }

    // Confirming clears the flag before showing loading and receiving the letter now (the preview's
    // fast-receive), so the dialog leaves on the next recomposition whatever the update does.
    if (isShowReadLetterAlert) {
        // Dismissing only clears the flag, so no loading state is shown and no timestamp is
        // applied.
        PropertiesDialog(
            DialogState(
                title = context.getString(R.string.replyAlertDescription1),
                primaryButtonText = context.getString(R.string.replyAlertDescription2),
                secondaryButtonText = context.getString(R.string.replyAlertDescription3)
            ),
            onConfirm = {
                viewModel.showReadLetterAlert.value = false
                viewModel.setLoadingState(LoadingState.Show)
                // received from now on
                viewModel.viewModelScope.launch { viewModel.applyTimestamp(System.currentTimeMillis()) }
            },
            onDismiss = {
                viewModel.showReadLetterAlert.value = false
            }
        )
    }

    // Confirming clears the flag first, so the dialog closes at once while loading is shown and
    // deleteLetter runs. Dismissing only clears the flag.
    if (isShowDeleteLetterAlert) {
        PropertiesDialog(
            DialogState(
                title = context.getString(R.string.letterDeleteAlertText1),
                message = context.getString(R.string.letterDeleteAlertText2),
                primaryButtonText = context.getString(R.string.letterDeleteAlertText3),
                secondaryButtonText = context.getString(R.string.letterDeleteAlertText4)
            ),
            onConfirm = {
                viewModel.showDeleteLetterAlert.value = false
                viewModel.setLoadingState(LoadingState.Show)
                viewModel.deleteLetter()
            },
            onDismiss = {
                viewModel.showDeleteLetterAlert.value = false
            }
        )
    }
}
