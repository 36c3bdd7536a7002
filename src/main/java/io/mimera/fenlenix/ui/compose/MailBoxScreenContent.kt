/*
 * Compose content for the mailbox activity. It draws the mailbox list on a full-size transparent
 * Surface. Whenever the view model holds an error code, it also shows an error dialog, and the
 * dialog's OK clears the code through ClearMailBoxErrorAction.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import app.dialog.PropertiesDialog
import io.mimera.fenlenix.R
import java.util.Locale
import model.DialogState

class MailBoxScreenContent(private val activity: MailBoxActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val vm = activity.viewModel
        val error by vm.errorCode.collectAsState()

        // The transparent color lets whatever lies behind the activity content show through around
        // the list.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
        ) { MailBoxListContent(activity).invoke() }

        // Every code gets the generic formatted message; unlike the letter screen, no code has its
        // own text. No dismiss callback is given, so only OK clears the error.
        error?.let { msg ->
            PropertiesDialog(
                properties = DialogState(
                    message = String.format(Locale.getDefault(), stringResource(R.string.error_code_with_value), msg),
                    primaryButtonText = stringResource(R.string.ok),
                ),
                onConfirm = ClearMailBoxErrorAction(activity),
                onDismiss = null,
            )
        }
    }
}
