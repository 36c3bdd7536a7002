package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import dialog.ErrorDialog
import io.mimera.fenlenix.R
import java.util.Locale

class MailBoxScreenContent(private val activity: MailBoxActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val vm = activity.viewModel
        val error by vm.error.collectAsState()

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = s0.x_2.d,
        ) { MailBoxListContent(activity).invoke() }

        // The dialog appears only while an error is set. The error value is formatted into the
        // generic error-code template in the default locale.
        error?.let { msg ->
            ErrorDialog(
                message = String.format(Locale.getDefault(), stringResource(R.string.error_code_with_value), msg),
                onDismiss = ClearMailBoxErrorAction(activity),
            )
        }
    }
}
