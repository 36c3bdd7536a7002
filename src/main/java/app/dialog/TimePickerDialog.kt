package app.dialog

import timber.log.Timber

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.textfield.Button
import app.textfield.OutlinedTextButton
import app.textfield.WheelTimePicker
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import app.time.TimeSelection
import java.util.Calendar

/**
 * Displays a title, a subtitle, a time picker for hours and minutes, and Cancel and Confirm buttons.
 *
 * Pressing Confirm invokes the provided callback with the selected hour and minute;
 * pressing Cancel invokes the cancel handler.
 *
 * @param hour Initial hour to display. Pass -1 to use the current system hour.
 * @param minute Initial minute to display. Pass -1 to use the current system minute.
 * @param onCancel Called when the user taps Cancel.
 * @param onSelect Called with the selected hour and minute when the user confirms (hour, minute).
 */
@Composable
fun TimePicker(hour: Int, minute: Int, onCancel: () -> Unit, onSelect: (hour: Int, minute: Int) -> Unit) {

    // mutable state holders that retain the picked time across recompositions so the
    // confirm callback reads the most recent selection; -1 until the picker reports one.
    val hourHolder   = remember { mutableIntStateOf( -1) }
    // Both stay -1 until onSelectTime fires. Done forwards them unchanged, so onSelect can receive
    // -1 for hour and minute.
    val minuteHolder = remember { mutableIntStateOf( -1) }

    // This is read on every recomposition, in the default time zone, but only used where an
    // argument is -1.
    val currentDateTime = Calendar.getInstance()

    Column(modifier = Modifier.padding( 16.dp, 20.dp)) {

        // Show the title headline.
        Text(
                text = stringResource(R.string.remind_select_heading),
                style = TypographyDefaults.typography.headline.copy(color = AppColors.textPrimary)
        )

        // Show the subtitle headline.
        Text(
                text = stringResource(R.string.remind_select_title),
                style = TypographyDefaults.typography.subtitle.copy(color = AppColors.textSecondary)
        )

        // Address the time selection.
        val updatedHour   = if ( hour   == -1) {
            Timber.v( "TimePicker -1 hour=$hour")
            // HOUR_OF_DAY runs from 0 to 23, so 3 PM gives 15.
            currentDateTime.get(Calendar.HOUR_OF_DAY)
        } else {
            Timber.v( "TimePicker hour=$hour")
            hour
        }
        // Only -1 triggers the fallback, and any other value passes straight through unchecked.
        // MINUTE runs from 0 to 59.
        val updatedMinute = if ( minute == -1) currentDateTime.get(Calendar.MINUTE)       else minute

        // Show the Time picker.
        val selectTimeState = TimeSelection( updatedHour, updatedMinute, null)
        // The callback writes only the holders. They are read inside the Done lambda, not during
        // composition, so turning the wheel does not recompose this dialog.
        WheelTimePicker(is24Hour = false, selectTimeState = selectTimeState, textSize = 30, onSelectTime = { hours, minutes, format ->
            Timber.i( "Hour=$hours, Minutes=$minutes, Format=$format")
            hourHolder.intValue = hours
            minuteHolder.intValue = minutes
        }, showSeconds = false)

        Row( Modifier.fillMaxWidth()) {
            OutlinedTextButton( Modifier.weight( 1f), stringResource(R.string.discardChanges), onClick = onCancel)
            Spacer( Modifier.size( 10.dp))
            // The holders are read at tap time, so the latest wheel position is sent rather than
            // the initial one.
            Button( Modifier.weight( 1f), title = stringResource(R.string.done), onClick = { onSelect( hourHolder.value, minuteHolder.value) })
        }
        Spacer( Modifier.size( 20.dp))
    }
}
