package app.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R

/** A message with one button; the button and Back both call onConfirm. */
@Composable
fun MessageDialog(message: String, confirmText: String = stringResource(R.string.ok), onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText, color = AppColors.primary) } },
        text = { Text(message, style = TypographyDefaults.typography.body) },
        containerColor = AppColors.surface
    )
}
