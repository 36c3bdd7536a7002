/*
 * Holds the confirm and cancel labels of the date picker dialog as reusable row contents, each
 * reading its text from string resources.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.mimera.fenlenix.R

object DatePickerButtons {
    val ConfirmButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.picker_confirm))
    }
    val DismissButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.picker_cancel))
    }
}
