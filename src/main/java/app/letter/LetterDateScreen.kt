/*
 * Shows a screen where the user chooses one of the LetterDateState options for a letter, then
 * moves on to the write phase. The chosen option and any custom date live in LetterViewModel as
 * observable values: this screen reads them as state and writes them directly. Choosing Custom
 * with no stored date opens DatePickerDialogs first, and the option is set only when the picker
 * returns a non-null date. The Next button is enabled when a non-Custom option is set, or when
 * Custom is set and a date exists. Pressing it logs an analytics event and routes to
 * LetterPhase.Write.
 */
package app.letter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.DatePickerDialogs
import app.textfield.Button
import io.mimera.fenlenix.data.state.LetterDateState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import analytics.Analytics
import androidx.compose.ui.res.stringResource
import navigation.LetterPhase
import io.mimera.fenlenix.R

@Composable
fun LetterDateScreen(model: LetterViewModel = viewModel()) {
    // Both values are observed, so any write to the model, from this screen or elsewhere,
    // recomposes the rows and the Next button.
    val dateState by model.dateState.collectAsState()
    val customDate by model.dateMillis.collectAsState()
    // Whether the picker is open is held only in this composition, not in the model, so the model
    // never sees it.
    var showCustomPicker by remember { mutableStateOf(false) }
    // One interaction source is shared by every row and by the date text. With indication = null,
    // taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Unit as the key runs this once per entry into the composition. The zero check keeps an
    // earlier start time, for example 1700000000000, when the screen is shown again with the same
    // model.
    LaunchedEffect(Unit) {
        if (model.startTime == 0L) {
            model.startTime = System.currentTimeMillis()
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {

        // weight(1f) gives the option list all the height left over, which keeps the button pinned
        // to the bottom of the outer column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp, vertical = 11.dp)
        ) {

            Text(
                text = stringResource(R.string.letter_date_title),
                style = FenlenixTypography.title.copy(color = AppColors.headline)
            )

            Spacer(modifier = Modifier.height(22.dp))

            Text(
                text = stringResource(R.string.letter_date_notice),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.cardBackground, RoundedCornerShape(10.dp))
                    .padding(10.dp),
                style = FenlenixTypography.body.copy(color = AppColors.headline)
            )

            Spacer(modifier = Modifier.height(22.dp))

            // 날짜 선택
            LetterDateState.entries.forEachIndexed { index, e ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (dateState == e) AppColors.headline else AppColors.unselected,
                            RoundedCornerShape(14.dp)
                        )
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // Custom with no date opens the picker without touching dateState, so
                            // dismissing the picker keeps the previous choice. If a date is
                            // already stored, a tap selects Custom straight away and reuses that
                            // date.
                            if (e == LetterDateState.Custom && customDate == null) {
                                showCustomPicker = true
                            } else {
                                model.dateState.value = e
                            }
                        }
                        .padding(vertical = 10.dp, horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(
                                when (e) {
                                    // This when covers every enum entry, so adding an entry to
                                    // LetterDateState needs a new branch here and in the subtitle
                                    // when below.
                                    LetterDateState.Tomorrow -> R.string.letter_date_tomorrow
                                    LetterDateState.Week -> R.string.letter_date_week
                                    LetterDateState.Month -> R.string.letter_date_month
                                    LetterDateState.Custom -> R.string.letter_date_custom
                                }
                            ),
                            style = FenlenixTypography.bodyLarge
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(
                                when (e) {
                                    LetterDateState.Tomorrow -> R.string.letter_date_tomorrow_sub
                                    LetterDateState.Week -> R.string.letter_date_week_sub
                                    LetterDateState.Month -> R.string.letter_date_month_sub
                                    LetterDateState.Custom -> R.string.letter_date_custom_sub
                                }
                            ),
                            style = FenlenixTypography.bodyLarge
                        )
                    }

                    // The stored date is shown on the Custom row even while another option is
                    // selected. Tapping it reopens the picker seeded with that date without
                    // changing the selection.
                    if (e == LetterDateState.Custom && customDate != null) {
                        // The formatter is rebuilt on each recomposition, using the pattern from
                        // resources and the device's default locale. It reads the picker's UTC
                        // midnight in UTC, so the picked day is shown in any time zone.
                        val formatter = SimpleDateFormat(stringResource(R.string.letter_custom_date_pattern), Locale.getDefault())
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }
                        val formattedDate = formatter.format(customDate)
                        Text(
                            text = formattedDate,
                            modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                                showCustomPicker = true
                            },
                            style = FenlenixTypography.caption.copy(color = AppColors.accent)
                        )
                    }
                }

                // Spacers go only between rows, so with four entries there are three gaps and none
                // after the last row.
                if (index != LetterDateState.entries.lastIndex)
                    Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // 다음으로 버튼은 고정 위치
        Button(
            modifier = Modifier
                .padding(bottom = 40.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.button_next),
            enabled = if (dateState == LetterDateState.Custom) customDate != null else dateState != null,
            onClick = {
            Analytics.logEvent("LetterdateNextClick")
            model.setRoute(LetterPhase.Write)
            }
        )
    }

    // 커스텀 날짜 선택 다이얼로그
    if (showCustomPicker) {
        // Only onDismiss clears the open flag. A null date from onDateSelected changes nothing, so
        // an empty pick leaves the selection and date as they were.
        DatePickerDialogs(
            initialDate = customDate,
            onDateSelected = { date ->
                if (date != null) {
                    // The option and the date are written together in the same callback, so
                    // choosing Custom from the picker always comes with a date, which keeps the
                    // Next button's Custom check satisfied.
                    model.dateState.value = LetterDateState.Custom
                    model.dateMillis.value = date
                }
            },
            onDismiss = {
                showCustomPicker = false
            }
        )
    }
}
