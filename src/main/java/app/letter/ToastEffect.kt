/*
 * Shows a short duplicate-letter toast each time the selected letter becomes a new non-null value
 * while the phase is History. The phase is read only when the effect launches and is not a key.
 */
package app.letter

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import navigation.LetterPhase

@Composable
fun ToastEffect(
    context: Context,
    letter: HistoryData.Letter?,
    state: LetterPhase
) {
    LaunchedEffect(letter) {
        if (letter != null && state == LetterPhase.History)
        {
            Toast.makeText(context, context.getString(R.string.letterDuplicateAlertToastMessage), Toast.LENGTH_SHORT).show()
        }
    }
}
