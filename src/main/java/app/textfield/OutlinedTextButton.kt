/*
 * Draws a full-width outlined button, 49 dp tall, whose label and border share one color chosen by
 * the enabled flag; clicks go straight to the caller's onClick.
 */
package app.textfield

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@Composable
fun OutlinedTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    // One color serves both the border and the text, so a disabled button dims its outline and
    // label together.
    val color = if (enabled) {
        AppColors.buttonEnabled
    } else {
        AppColors.buttonDisabled
    }

    // enabled is also passed to OutlinedButton, which keeps onClick from firing while the button
    // is disabled.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(49.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(2.dp, color)
    ) {

        Text(
            text = text,
            color = color,
            style = TypographyDefaults.typography.buttonStyle,
        )
    }
}
