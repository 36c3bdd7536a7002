package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import model.DialogState
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

/**
 * Shows a modal with optional title and message and one or two buttons. Passing null for onDismiss
 * leaves only the confirm button.
 */
@Composable
fun PropertiesDialog(
    properties: DialogState,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)?) {
    val scrollState = rememberScrollState()

    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
    {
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
                // An empty title or message draws nothing, so it adds no gap.
                if (properties.title.length > 0) {
                    Text(
                        properties.title,
                        textAlign = TextAlign.Center,
                        style = TypographyDefaults.typography.heading.copy(color = AppColors.textPrimary),
                    )
                }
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
            Spacer(Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.divider))
            Row(
                Modifier
                    .fillMaxWidth(),
            ) {
                // Each button takes weight 1f: two buttons split the row in half, and a lone
                // confirm button fills it.
                if (onDismiss != null) {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors().copy(containerColor = Color.Transparent),
                        contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                    ) {
                        Text(properties.secondaryButtonText, textAlign = TextAlign.Center, style = TypographyDefaults.typography.body.copy(color = AppColors.textSecondary), modifier = Modifier.fillMaxWidth())
                    }
                }

                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors().copy(containerColor = Color.Transparent),
                    contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                ) {
                    Text(properties.primaryButtonText, textAlign = TextAlign.Center, style = TypographyDefaults.typography.label.copy(color = AppColors.accent), modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
