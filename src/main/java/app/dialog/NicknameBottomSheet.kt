/*
 * Presents a modal bottom sheet that asks the user to confirm a nickname, with a header image,
 * explanatory text, the current nickname and a pair of cancel and confirm buttons. The three
 * callbacks are its only outputs. onDismiss fires when the sheet is swiped away or closed by the
 * back button or a tap outside, while onCancel and onConfirm fire from the buttons. None of them
 * hides the sheet here, so the caller must stop composing it to close it.
 */
package app.dialog

import app.textfield.Button
import app.textfield.OutlinedTextButton
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale
import io.mimera.fenlenix.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NicknameBottomSheet(nickname: String, onDismiss: () -> Unit, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // Skipping the partial state makes the sheet open straight to full height. When dragged down,
    // it goes from expanded to hidden with no half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // contentColor is white, so any text without its own colour would be invisible on the white
    // container. Every Text below sets an explicit colour.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = bottomSheetState,
        containerColor = Color.White,
        contentColor = Color.White,
        properties = ModalBottomSheetProperties()
    ) {
        // The clip is applied before the background, so the sheet colour is cut to the 10dp
        // rounded top corners even though the background itself is drawn as a rectangle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(color = AppColors.sheetBackground, shape = RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Height follows width at a fixed ratio: a sheet 360dp wide gives an image about 205dp
            // tall. ContentScale.Inside then only shrinks the drawable to fit and never enlarges
            // it.
            Image(
                painter = painterResource(id = R.drawable.img_nickname_sheet_header),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(ratio = 1.7560976f),
                contentScale = ContentScale.Inside
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = 16.dp, vertical = 30.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.nickname_sheet_title),
                    textAlign = TextAlign.Center,
                    style = AppTypography.headlineLargeL.copy(color = AppColors.textPrimary)
                )
                Text(
                    text = stringResource(R.string.nickname_sheet_description),
                    textAlign = TextAlign.Center,
                    style = AppTypography.bodyLarge.copy(color = AppColors.textSecondary)
                )
                Text(
                    text = stringResource(R.string.nickname_sheet_bold),
                    textAlign = TextAlign.Center,
                    style = AppTypography.bodyLargeB.copy(color = AppColors.textPrimary),
                    modifier = Modifier.padding(vertical = 16.dp)
                )
                // The string resource is used as a format pattern with the nickname as its single
                // argument. A pattern with no specifier drops the nickname, and one needing more
                // than one argument throws during composition.
                Text(
                    text = String.format(
                        Locale.getDefault(),
                        stringResource(R.string.nickname_sheet_current),
                        nickname
                    ),
                    textAlign = TextAlign.Center,
                    style = AppTypography.bodyLarge.copy(color = AppColors.textPrimary)
                )
            }
            
            
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights give the two buttons the same width, splitting the row minus the
                // 8dp spacer. For example, a 360dp sheet leaves 328dp after padding, which gives
                // each button 160dp.
                OutlinedTextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onCancel,
                    text = stringResource(R.string.nickname_sheet_cancel)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    modifier = Modifier.weight(1f), onClick = onConfirm, text = stringResource(
                        R.string.nickname_sheet_confirm
                    )
                )
            }
            Spacer(modifier = Modifier.height(64.dp))
        }
    }
}
