package app.letter

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.Button
import fenlenix.theme.AppColors.LetterBackground
import fenlenix.theme.AppColors.TextPrimary
import fenlenix.theme.AppColors.TextSecondary
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.launch
import navigation.LetterPhase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun LetterHistoryPreviewScreen(
    model: LetterViewModel = viewModel(),
    letter: HistoryData.Letter,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        // Weight 1f makes this column take all height left over, which pins the button row to the
        // bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_letter),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Throws if the letter has no title.
            Text(
                text = letter.title!!,
                style = AppTypography.homeTab.copy(color = TextPrimary),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Korean places the AM/PM marker before the time, and other languages place it after.
            // The formatter's locale, KOREA or US, decides the text of that marker.
            Text(
                text = SimpleDateFormat(
                    if (Locale
                            .getDefault().language == Locale.KOREAN.language
                    ) "YYYY-MM-dd aa hh:mm" else "YYYY-MM-dd hh:mm aa",
                    if (Locale.getDefault().language == Locale
                            .KOREAN.language
                    ) Locale.KOREA else Locale.US
                ).format(letter.recordedAt),
                style = AppTypography.letterRecordData.copy(color = TextSecondary),
            )
            Spacer(modifier = Modifier.height(36.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LetterBackground, RoundedCornerShape(10))
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = letter.receivingTimestamp
                Text(
                    text = String.format(
                        Locale.getDefault(),
                        stringResource(id = if (letter.isReceived) R.string.status_received_message else R.string.status_receiving_message),
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DATE]
                    ),
                    style = AppTypography.signal.copy(color = TextPrimary),
                )
                // Content is shown only before the letter is received, and it is clipped to one
                // line.
                if (!letter.isReceived) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        letter.content,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.letterContent.copy(color = TextPrimary),
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = if (letter.isReceived) stringResource(id = R.string.preview_label_button) else stringResource(
                        id = R.string.takeandreceive_button
                    ),
                    style = AppTypography.history.copy(color = TextPrimary),
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // A received letter gets its read button. The fast-receive and set-date buttons of an
            // unreceived letter served another version's timestamp change, which is not built.
            if (letter.isReceived) Button(
                modifier = Modifier
                    .weight(1f),
                text =
                    stringResource(
                        if (letter.isReceived) R.string.read_letter_button else R.string.set_date_button,
                    ),
            ) {
                if (letter.isReceived) {
                    model.setRoute(LetterPhase.Detail)
                }
            }
        }
    }
}
