/*
 * Shows a Material date picker in a dialog, seeded with an optional initial date and limited to
 * the current and next calendar year. Confirm goes through OnConfirmAction, which passes the
 * picked millis (or null) to onDateSelected and then calls onDismiss. Cancel and an outside
 * dismiss only call onDismiss. The headline is drawn by DateText from the same picker state.
 */
package app.dialog

import android.icu.util.Calendar
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialogs(
    initialDate: Long? = null,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit
) {
    val selectedDate = initialDate
    // If the current year is Y, years Y and Y+1 are offered; each bound reads the calendar on its
    // own.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDate,
        initialDisplayedMonthMillis = selectedDate,
        yearRange = Calendar.getInstance().get(Calendar.YEAR)..Calendar.getInstance().get(Calendar.YEAR) + 1,
        initialDisplayMode = DisplayMode.Picker,
        selectableDates = object : SelectableDates {
            // Only dates within the next year can be picked
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // Both bounds are exclusive and checked against the clock on every call. A day
                // counts only if its UTC midnight lies after now, which excludes today, and before
                // now plus 365 days.
                return System.currentTimeMillis() < utcTimeMillis &&
                        utcTimeMillis < System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000
            }
        }
    )

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = OnConfirmAction(onDateSelected, datePickerState, onDismiss),
                content = DatePickerButtons.ConfirmButton
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = DatePickerButtons.DismissButton)
        },
        content = {
            DatePicker(
                state = datePickerState,
                title = null,
                headline = { DateText(datePickerState, this).invoke() }
            )
        }
    )
}
