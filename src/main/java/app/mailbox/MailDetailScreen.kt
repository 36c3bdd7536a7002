/*
 * Shows one letter as a scrollable card: a fixed header, a thin divider, then the letter body
 * followed by a signature line dated from the letter's recorded time. When the letter is first
 * composed and not yet read, it calls onRead and leaves the actual marking to the caller.
 */
package app.mailbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fenlenix.theme.AppColors.LetterBackground
import fenlenix.theme.AppColors.LetterText
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import java.util.Calendar
import java.util.Locale

@Composable
fun MailDetailScreen(detail: HistoryData.Letter, onRead: () -> Unit) {
    val scrollState = rememberScrollState()

    // Because it is keyed on Unit, the check runs once per entry into composition. A later change
    // of detail or isRead does not rerun it, and a letter that is already read never triggers
    // onRead.
    LaunchedEffect(Unit) {
        if (!detail.isRead)
            onRead()
    }

    Box(
        Modifier.fillMaxWidth().padding(top = 11.dp, start = 24.dp, end = 24.dp, bottom = 42.dp),
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(LetterBackground)
                .padding(20.dp)
        ) {
            Text(
                stringResource(R.string.letterdetail_to_header),
                style = AppTypography.letterTitle.copy(color = LetterText)
            )
            // The Spacer draws a 1dp black rule, and its vertical padding adds 10dp above and
            // below it.
            Spacer(
                Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.Black)
            )

            // Month is zero-based, so + 1 turns a December recording (MONTH 11) into 12. The date
            // follows the device's default time zone.
            val c = Calendar.getInstance()
            c.timeInMillis = detail.recordedAt
            // Two newlines separate the body from the signature, which fills
            // letterdetail_signature_format with the year, month and day.
            Text("${detail.content}\n\n" +
                    String.format(
                        Locale.getDefault(),
                        stringResource(R.string.letterdetail_signature_format),
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DATE)
                    ),
                modifier = Modifier.fillMaxWidth().weight(1f),
                style = AppTypography.letterBody.copy(color = LetterText)
            )
        }
    }
}
