/*
 * Shows a tappable close icon that calls onClear. The icon appears only while there is text to
 * clear and a callback to call, and it serves as TextField's trailing icon.
 */
package app.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.R

@Composable
internal fun ClearIconContent(text: String, onClear: (() -> Unit)?) {
	// With no callback or an empty string, nothing is emitted and the trailing slot stays empty.
	if (onClear != null && text.isNotEmpty()) {
		val interactionSource = remember { MutableInteractionSource() }
		// Keyed on onClear, so a new handler is built only when a different callback instance is
		// passed.
		val clickHandler = remember(onClear) { ClickHandler(onClear) }
		// size(36) then padding(10) leaves a 16dp icon. Because clickable follows the padding, it
		// covers only that inner area. A null indication means no ripple.
		Image(
			painter = painterResource(R.drawable.ic_close),
			contentDescription = null,
			modifier = Modifier.size(36.dp)
				.padding(10.dp)
				.clickable(
					interactionSource = interactionSource,
					indication = null,
					onClick = clickHandler
				)
		)
	}
}
