/*
 * Renders the picker headline as the selected date in year-month-day form. It reads the shared
 * DatePickerState each time it is invoked, so the text follows the current selection. A new
 * DateText is built with the state and column scope for each headline call, then invoked.
 */
package app.dialog

import android.icu.util.Calendar
import android.icu.util.TimeZone
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors as ThemeColors
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
class DateText(
    private val dateState: DatePickerState,
    private val scope: ColumnScope
) {
    @Composable
    operator fun invoke() {
        var date = dateState.selectedDateMillis // Get the selected date from the state
        var calendar: Calendar? = date?.let {
            // The picker reports UTC millis, so reading the fields in UTC keeps the calendar day
            // from shifting in other time zones.
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
        }
        // Stays empty when no date is selected, so the headline shows blank text.
        var formattedDate = ""
        calendar?.let {
            // Fields 1, 2 and 5 are year, zero-based month and day of month, hence the +1. Month
            // index 2 prints as 03.
            formattedDate = java.lang.String.format(
                Locale.getDefault(),
                "%d-%02d-%02d",
                it.get(1),
                it.get(2) + 1,
                it.get(5)
            )
        }
        Text(
            text = formattedDate,
            modifier = Modifier.padding(start = 20.dp),
            style = AppTypography.titleLarge.copy(color = ThemeColors.dateText, fontSize = 22.sp)
        )
    }
}
