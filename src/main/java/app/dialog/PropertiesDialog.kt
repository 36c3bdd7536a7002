/*
 * Two composables render the same modal confirmation card from a DialogState: a title, a message,
 * a divider, then a row with a confirm button and an optional dismiss button. PropertiesDialog
 * uses Material Buttons and lets the card scroll. ShowProperties draws the buttons as clickable
 * Text cells on colored backgrounds and wraps the callbacks in ConfirmAction and DismissAction. In
 * both, onDismissRequest does nothing, so the card stays open until the caller stops composing it.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import model.DialogState

/**
 * The dismiss button appears only when onDismiss is non-null, while onConfirm goes straight to the
 * confirm button without a wrapper.
 */
@Composable
fun PropertiesDialog(
    properties: DialogState,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)?) {
    // Remembered so the scroll offset survives recomposition while the dialog stays shown.
    val scrollState = rememberScrollState()

    // The empty onDismissRequest ignores back presses and outside taps, and
    // usePlatformDefaultWidth = false lets fillMaxWidth span the window instead of the platform's
    // default dialog width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
    {
        // The rounded white background is applied before verticalScroll, so it stays fixed while a
        // long message scrolls inside it.
        Column(Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .verticalScroll(scrollState),
            Arrangement.Top,
            Alignment.Start)
        {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally)
            {
                // An empty title is skipped. If title and message are both empty, the header still
                // keeps its 20dp padding on each side, making it 40dp tall.
                if (properties.title.length > 0) {
                    Text(
                        properties.title,
                        textAlign = TextAlign.Center,
                        style = TypographyDefaults.typography.heading.copy(color = AppColors.textPrimary),
                    )
                }
                // The 10dp top padding separates the message from the title and still applies when
                // no title is shown.
                if (properties.message.length > 0) {
                    Text(
                        text = properties.message,
                        modifier = Modifier
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        style = TypographyDefaults.typography.body.copy(color = AppColors.textPrimary),
                    )
                }
            }
            // A 1dp tall strip separates the text area from the buttons.
            Spacer(Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.divider))
            Row(
                Modifier
                    .fillMaxWidth(),
            ) {
                // Both buttons carry weight 1f, so two buttons split the row evenly, while a null
                // onDismiss leaves the confirm button filling the full width.
                if (onDismiss != null) {
                    // A transparent container and zero horizontal padding let the full-width Text
                    // set the look and fill the weighted cell.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors().copy(containerColor = Color.Transparent),
                        contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                    ) {
                        Text(properties.secondaryButtonText, textAlign = TextAlign.Center, style = TypographyDefaults.typography.body.copy(color = AppColors.textSecondary), modifier = Modifier.fillMaxWidth())
                    }
                }

                // The confirm button is always shown and sits to the right of the dismiss button
                // when both exist.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors().copy(containerColor = Color.Transparent),
                    contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                ) {
                    // The primary text uses the label style in the accent color, setting it apart
                    // from the secondary body-style text.
                    Text(properties.primaryButtonText, textAlign = TextAlign.Center, style = TypographyDefaults.typography.label.copy(color = AppColors.accent), modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Shows a dialog with the given title and message, a confirm button and,
 * when [negativeButtonTitle] is not null, a dismiss button.
 */
@Composable
fun ShowProperties(properties: DialogState, onConfirm: () -> Unit,
                   negativeButtonTitle: (() -> Unit)?) {

    // One interaction source is remembered and shared by both clickable cells, and with indication
    // = null no press ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    // Passing NoOpAction as onDismissRequest means back presses and outside taps leave the dialog
    // open.
    Dialog(onDismissRequest = NoOpAction, properties = DialogProperties(usePlatformDefaultWidth = false)) {

        // Rounded dialog card.
        Column( modifier = Modifier.fillMaxWidth().clip( RoundedCornerShape( 10.dp)).background( AppColors.surface)) {

            // The padded Box centers the text column within the card.
            Box( modifier = Modifier.fillMaxWidth().padding( 20.dp)) {

                // Unlike PropertiesDialog, the message Text here is drawn even when empty, keeping
                // its 10dp top padding.
                Column( modifier = Modifier.align( Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {

                    // Show title headline.
                    if (properties.title.isNotEmpty())
                        // Drawn only for a non-empty title, in the title style rather than the
                        // heading style.
                        Text(text = properties.title, textAlign = TextAlign.Center, style = TypographyDefaults.typography.title.copy(color = AppColors.textPrimary))

                    // Show description text.
                    Text(text = properties.message, modifier =  Modifier.padding(top =  10.dp), textAlign = TextAlign.Center, style = TypographyDefaults.typography.body
                            .copy( color = AppColors.textPrimary))
                }
            }

            // Divider above the buttons.
            Spacer( Modifier.fillMaxWidth().height( 1.dp).background( AppColors.neutral))

            // Show confirmation buttons.
            Row(Modifier.fillMaxWidth()) {

                // The dismiss cell exists only when the callback is non-null; otherwise the
                // confirm cell's weight 1f fills the whole row.
                negativeButtonTitle?.let {
                    // Keyed on the callback, so the same DismissAction instance is reused across
                    // recompositions until a different lambda is passed.
                    val dismissAction = remember( it) { DismissAction( it) }
                    // Background and clickable come before padding, so the 12dp vertical padding
                    // is both colored and tappable.
                    Text(text = properties.secondaryButtonText,
                            modifier = Modifier.weight( 1f).background( AppColors.neutral)
                                    .clickable( interactionSource = interactionSource, indication = null, onClick = dismissAction)
                                    .padding( vertical = 12.dp),
                            textAlign = TextAlign.Center,
                            style = TypographyDefaults.typography.body.copy( color = AppColors.textTertiary))
                }

                // Keyed the same way as the dismiss wrapper, so a new ConfirmAction is made only
                // when onConfirm changes.
                val confirmAction = remember( onConfirm) { ConfirmAction( onConfirm) }
                // The confirm cell reverses the palette, with an accent background and
                // surface-colored button text.
                Text(text = properties.primaryButtonText,
                        modifier = Modifier.weight( 1f).background( AppColors.accent)
                                .clickable( interactionSource = interactionSource, indication = null, onClick = confirmAction)
                                .padding( vertical = 12.dp),
                        textAlign = TextAlign.Center,
                        style = TypographyDefaults.typography.button.copy( color = AppColors.surface))
            }
        }
    }
}
