/*
 * Renders a full-width, 49dp-high Material3 button with rounded corners and app colors, taking the
 * caller's modifier first and then forcing its width and height.
 */
package app.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.ButtonDisabled
import fenlenix.theme.AppColors.ButtonPrimary
import fenlenix.theme.AppColors.IconPrimary
import androidx.compose.material3.Button as MaterialButton

/**
 * A full-width primary button.
 */
@Composable
internal fun Button(
	modifier: Modifier,
	text: String,
	backgroundColor: Color = ButtonPrimary,
	enabled: Boolean = true,
	onClick: () -> Unit
) {
	// Only the container colors are overridden here. A disabled button switches its background to
	// ButtonDisabled whatever backgroundColor was passed.
	MaterialButton(
		onClick = onClick,
		modifier = modifier
			.fillMaxWidth()
			.height(49.dp),
		enabled = enabled,
		shape = RoundedCornerShape(14.dp),
		colors = ButtonDefaults.buttonColors(
			containerColor = backgroundColor,
			disabledContainerColor = ButtonDisabled,
		),
	) {
		// The label color is chosen on the Text itself from enabled, so it overrides the button's
		// own content color: white when enabled, IconPrimary when disabled.
		Text(
			text = text,
			color = if (enabled) Color.White else IconPrimary,
			style = AppTypography.ButtonText,
		)
	}
}
