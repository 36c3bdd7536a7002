/*
 * Compose content for the letter activity. It collects the view model's flows and shows the letter
 * editor or the history screen depending on the route. On top it layers up to three dialogs:
 * leave, notification settings and error. Each dialog's visibility comes from a view-model value,
 * and the action classes passed as callbacks write those values back, so a dialog closes when its
 * action resets the value. A launched effect watches the deleted-letter value and returns it as
 * the activity result.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dialog.PropertiesDialog
import io.mimera.fenlenix.R
import app.letter.LetterHistoryScreen
import app.letter.LetterScreen
import model.DialogState
import navigation.LetterPhase
import java.util.Locale

class LetterScreenContent(private val activity: LetterActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val context = LocalContext.current
        val vm = activity.viewModel
        val contentLetter by vm.letter.collectAsState()
        val historyLetter by vm.letterState.collectAsState()
        // Kept as a State rather than delegated, because the coroutine reads its value itself.
        val resultLetter = vm.deletedLetter.collectAsState()
        val leaveDialogVisible by vm.leaveDialogVisible.collectAsState()
        val appSettingsDialogVisible by vm.appSettingsDialogVisible.collectAsState()
        val letterError by vm.errorCode.collectAsState()

        // Keyed on the value, so the effect restarts each time the deleted letter changes; a null
        // value does nothing.
        LaunchedEffect(resultLetter.value) { LetterResultDeliveryCoroutine(activity, resultLetter).invoke(this) }

        // In the Intro phase the editor shows only once a letter is loaded. Any other phase shows
        // history, and nothing renders while that value is null.
        if (vm.currentRoute == LetterPhase.Intro) {
            contentLetter?.let { letter ->
                LetterScreen(
                    letter = letter,
                    onNav = activity.backHandler,
                    onDone = activity.closeAction,
                    onMembership = activity.subscribeAction,
                    onRequestPermission = activity.notificationPermissionAction,
                )
            }
        } else {
            historyLetter?.let {
                LetterHistoryScreen(
                    history = it,
                    onNav = activity.backHandler,
                )
            }
        }
        // Confirming runs LetterLeaveAction, which logs and resets the flow; dismissing only hides
        // the dialog.
        if (leaveDialogVisible) {
            PropertiesDialog(
                properties =
                    DialogState(
                        title = context.getString(R.string.popletter_left_title),
                        message = activity.getString(R.string.popletter_left_desc),
                        primaryButtonText = activity.getString(R.string.exit),
                        secondaryButtonText = activity.getString(R.string.cancel),
                    ),
                onConfirm = LetterLeaveAction(activity),
                onDismiss = DismissLetterLeaveDialogAction(activity),
            )
        }
        // Confirming hides this dialog and opens the system app-details settings for this package.
        if (appSettingsDialogVisible) {
            PropertiesDialog(
                properties =
                    DialogState(
                        title = context.getString(R.string.dialog_notification_permission),
                        message = activity.getString(R.string.dialog_notification_permission_msg),
                        primaryButtonText = activity.getString(R.string.setting),
                        secondaryButtonText = activity.getString(R.string.cancel),
                    ),
                onConfirm = OpenAppSettingsAction(activity),
                onDismiss = DismissAppSettingsDialogAction(activity),
            )
        }
        // Any non-null code shows a dialog. For example, code 500 is formatted into the generic
        // error_code_with_value template with the default locale.
        letterError?.let {
            val msg =
                when (it) {
                    // this code has its own message instead of the generic one
                    91401 ->
                        stringResource(R.string.popletter_limit)

                    else ->
                        String.format(Locale.getDefault(), stringResource(R.string.error_code_with_value), it)
                }
            // No dismiss callback is passed. OK clears errorCode, and the dialog is gone on the
            // next composition.
            PropertiesDialog(
                properties = DialogState(message = msg, primaryButtonText = stringResource(R.string.ok)),
                onConfirm = ClearLetterErrorAction(activity),
                onDismiss = null,
            )
        }
    }
}
