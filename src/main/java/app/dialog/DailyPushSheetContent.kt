/*
 * Builds the body of the daily reminder sheet: a title and message, an hour:minute pair of wheels,
 * and two buttons. Each wheel writes every centred value straight into the view model, and the
 * buttons only call back with no arguments. A caller therefore reads the picked time from pushHour
 * and pushMinute, not from the callbacks.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.Button
import app.textfield.OutlinedTextButton
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import java.util.Calendar

/**
 * The daily reminder sheet of the profile flow: two wheels pick the hour and minute (-1 starts at
 * the current time) into the view model's pushHour and pushMinute; onRequestPermission turns the
 * reminder on, onConfirm goes on without it.
 */
@Composable
fun DailyPushSheetContent(hour: Int, minute: Int, onConfirm: () -> Unit, onRequestPermission: () -> Unit, viewModel: UserInfoViewModel = viewModel()) {
    // Read on every composition but used only for a -1 argument: at 14:37, hour -1 starts the left
    // wheel at 14 and minute -1 starts the right one at 37.
    val now = Calendar.getInstance()
    // Both wheels share this row size; with three visible rows each wheel is 60dp wide and 87dp
    // tall.
    val itemSize = DpSize(60.dp, 29.dp)
    Column(Modifier.padding(16.dp, 20.dp)) {
        Text(stringResource(R.string.daily_push_title), style = TypographyDefaults.typography.headline.copy(color = AppColors.textPrimary))
        Text(stringResource(R.string.daily_push_message), style = TypographyDefaults.typography.subtitle.copy(color = AppColors.textSecondary))
        Row(Modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The 24 rows give hours 0 to 23. The wheel also reports its starting row, so pushHour
            // is set even if the user never scrolls.
            WheelView(if (hour == -1) now.get(Calendar.HOUR_OF_DAY) else hour, 24, 3, itemSize, onFocusItem = { viewModel.pushHour.value = it }) {
                // Zero-padded to two digits, so 7 shows as 07.
                Text("%02d".format(it), color = AppColors.wheelText, fontSize = 19.sp)
            }
            Text(":", color = AppColors.wheelText, fontSize = 19.sp)
            // The 60 rows give minutes 0 to 59, reported into pushMinute the same way.
            WheelView(if (minute == -1) now.get(Calendar.MINUTE) else minute, 60, 3, itemSize, onFocusItem = { viewModel.pushMinute.value = it }) {
                Text("%02d".format(it), color = AppColors.wheelText, fontSize = 19.sp)
            }
        }
        // Both buttons take weight 1f, so they split equally the width that the 10dp spacer
        // leaves.
        Row(Modifier.fillMaxWidth()) {
            OutlinedTextButton(Modifier.weight(1f), stringResource(R.string.daily_push_later), onClick = onConfirm)
            Spacer(Modifier.size(10.dp))
            Button(Modifier.weight(1f), stringResource(R.string.daily_push_enable), onClick = onRequestPermission)
        }
    }
}
