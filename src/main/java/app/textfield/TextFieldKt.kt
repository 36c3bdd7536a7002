/*
 * Builds a text input from BasicTextField with Material3 decoration. The caller owns the text:
 * each edit goes to onValueChanged, and the field shows whatever text is passed back. Focus is
 * tracked in local state to color the border. The hint is drawn as the placeholder through
 * ButtonLabel, and ClearIconContent supplies the trailing clear icon.
 */
package app.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.IconPrimary
import fenlenix.theme.AppColors.Indigo
import fenlenix.theme.AppColors.TextPrimary
import fenlenix.theme.AppColors.Transparent

/**
 * textAlign is applied only to the hint placeholder. Typed text always uses the Justify alignment
 * set in textStyle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TextField(
	modifier: Modifier = Modifier,
	text: String,
	hint: String,
	textAlign: TextAlign = TextAlign.Start,
	maxLength: Int = Int.MAX_VALUE,
	borderless: Boolean = false,
	keyboardType: KeyboardType = KeyboardType.Text,
	visualTransformation: VisualTransformation = VisualTransformation.None,
	singleLine: Boolean = true,
	onValueChanged: (String) -> Unit,
	onClear: (() -> Unit)? = null,
) {
	val focusRequester = remember { mutableStateOf(FocusRequester()) }
	// Written by onFocusChanged and read while picking the border color, so gaining or losing
	// focus recomposes with the new color.
	val isFocused = remember { mutableStateOf(false) }

	val fieldModifier = modifier
		.fillMaxWidth()
		.border(
			width = 1.dp,
			color = when {
				// borderless takes precedence over focus. The 1dp border is still drawn but
				// transparent, so the layout does not shift between modes.
				borderless -> Transparent
				isFocused.value -> Indigo
				else -> IconPrimary
			},
			shape = RoundedCornerShape(5.dp)
		)
		.background(
			color = Color.White,
			shape = RoundedCornerShape(5.dp),
		)
		.onFocusChanged { isFocused.value = it.isFocused }

	// Edits longer than maxLength are dropped whole, not truncated. With maxLength 4 and text
	// "abcd", pasting "ef" gives length 6, so onValueChanged is never called and the shown text
	// stays "abcd". In the decoration, container is empty, so the modifier's border and white
	// background are the only frame, and the raw text decides whether the placeholder shows.
	BasicTextField(
		value = text,
		onValueChange = { newValue ->
			if (newValue.length <= maxLength) onValueChanged(newValue)
		},
		modifier = fieldModifier,
		textStyle = AppTypography.M14Semibold.copy(color = TextPrimary, textAlign = TextAlign.Justify),
		keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
		singleLine = singleLine,
		visualTransformation = visualTransformation,
		decorationBox = { innerTextField ->
			TextFieldDefaults.DecorationBox(
				value = text,
				innerTextField = innerTextField,
				enabled = true,
				singleLine = singleLine,
				visualTransformation = VisualTransformation.None,
				interactionSource = remember { MutableInteractionSource() },
				placeholder = { ButtonLabel(text = hint, textAlign = textAlign) },
				trailingIcon = { ClearIconContent(text = text, onClear = onClear) },
				contentPadding = PaddingValues(start = 10.dp, top = 16.dp, bottom = 16.dp),
				container = {},
			)
		},
	)
}
