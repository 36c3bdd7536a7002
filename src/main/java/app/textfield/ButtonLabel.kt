/*
 * Draws one full-width line of tertiary-colored text with the caller's alignment. TextField uses
 * it as the hint placeholder.
 */
package app.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.TextTertiary

/** A thin wrapper providing text styling without relying on Material theme values. */
@Composable
internal fun ButtonLabel(text: String, textAlign: TextAlign) {
	// Filling the width gives textAlign room to act. The color is folded into the style copy.
	Text(
		text = text,
		modifier = Modifier.fillMaxWidth(),
		textAlign = textAlign,
		style = AppTypography.M14Semibold.copy(color = TextTertiary),
	)
}
