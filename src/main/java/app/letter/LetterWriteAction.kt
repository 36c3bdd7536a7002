/*
 * Acts as the completion handler for writing a letter, invoked as a plain function. When the typed
 * text is non-blank and no result dialog is pending, it works out the delivery date from the view
 * model's dateState. It then publishes a DialogState into resultState, built from localized
 * strings and that date's year, month and day.
 */
package app.letter

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LetterDateState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import analytics.Analytics
import model.DialogState

class LetterWriteAction(
    val context: Context,
    val textState: State<String?>,
    val resultState: MutableState<DialogState?>,
    val letterViewModel: LetterViewModel,
) : () -> Unit {
    override fun invoke() {
        // Null text becomes empty, so empty or whitespace-only input does nothing, not even
        // logging the analytics event.
        val text = textState.value ?: ""
        if (!text.isNullOrBlank()) {
            Analytics.logEvent("LetterwriteCompleteClick")
            // The dialog is built only while resultState is null, so repeated taps do not replace
            // a pending dialog. Clearing it is left to whoever shows the dialog.
            if(resultState.value == null){
                // Starts from the current time in the default zone. Month clamps the day, so 31
                // January becomes the last day of February.
                val calendar = Calendar.getInstance()
                when (letterViewModel.dateState.value) {
                    LetterDateState.Tomorrow -> calendar.add(Calendar.DAY_OF_MONTH, 1)
                    LetterDateState.Week -> calendar.add(Calendar.DATE, 7)
                    LetterDateState.Month -> calendar.add(Calendar.MONTH, 1)
                    LetterDateState.Custom ->{
                        // The Custom state requires customDateMillis to be set. It is the
                        // picker's UTC midnight, so it is read in UTC.
                        calendar.timeZone = TimeZone.getTimeZone("UTC")
                        // Any other dateState falls through and leaves the current date unchanged.
                        calendar.timeInMillis = letterViewModel.dateMillis.value!!
                    }
                    else -> {}
                }

                val title = context.getString(R.string.LetterResultFinalTitle)
                // Calendar.MONTH is zero-based, so March is read as 2 and printed as 3.
                val description = context.getString(R.string.LetterResultFinalMessage).format(
                    Locale.getDefault(),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                val button = context.getString(R.string.LetterResultFinalButton)
                val follow = context.getString(R.string.LetterResultFinalFollow)
                resultState.value = DialogState(title, description, button, follow)
            }
        }
    }
}
